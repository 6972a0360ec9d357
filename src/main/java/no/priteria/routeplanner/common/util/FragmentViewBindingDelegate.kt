/*
 * Gives a fragment property a view binding that is created on first read and cached until the
 * fragment's view is destroyed, after which the next read binds the new view. Usage is a delegated
 * property such as "by viewBinding(SomeBinding::bind)".
 */
package no.priteria.routeplanner.common.util

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <T : ViewBinding> Fragment.viewBinding(createBinding: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(this, createBinding)

private class FragmentViewBindingDelegate<T : ViewBinding>(
    private val fragment: Fragment,
    private val createBinding: (View) -> T
) :
    ReadOnlyProperty<Fragment, T> {

    private var _binding: T? = null

    // The observer is added when the delegate is built, so the delegate must be created before the
    // fragment reaches onCreate. Every view lifecycle owner emitted later gets its own destroy
    // observer.
    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // Drop the cached binding whenever the fragment's view is destroyed
                fragment.viewLifecycleOwnerLiveData.observe(fragment) { viewLifecycleOwner ->
                    viewLifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            _binding = null
                        }
                    })
                }
            }
        })
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // requireView throws when no view exists, so reads are only valid between onCreateView and
        // view destruction.
        val binding = _binding ?: createBinding(thisRef.requireView())
        _binding = binding
        return binding
    }
}
