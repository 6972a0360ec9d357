package no.priteria.routeplanner.common.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import no.priteria.routeplanner.common.AbstractCompatActivity

/**
 * A screen whose coroutines live as long as it does: the scope is cancelled in onDestroy.
 */
abstract class AbstractCoroutineScopedActivity : AbstractCompatActivity(), CoroutineScope by MainScope() {

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
