/*
 * Reacts to the application's phase-out event from any AppCompatActivity by opening
 * PhasingOutActivity in a new task, passing canAccessApi as the later-button flag.
 */
package no.priteria.routeplanner.common.outphasing

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Job
import no.priteria.routeplanner.common.AbstractApplication
import no.priteria.routeplanner.common.util.kotlin.observeEvent

/**
 * Observes the phase out event and handles it if triggered
 */
fun AppCompatActivity.observePhasingOutEvent(): Job =
    observeEvent((application as AbstractApplication).phaseOutEvent) {
        startActivity(
            PhasingOutActivity.getIntent(this, it.canAccessApi).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        // While the API still works the caller stays alive, so dismissing the notice returns to
        // it.
        if (!it.canAccessApi) finish()
    }
