/*
 * The delegate caches one binding together with the view it came from. Each read first calls
 * requireView, which throws while the fragment has no view, then reuses or rebuilds the binding.
 */
package extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, bound to its view on first read and kept for that view, so a read
 * during onDestroyView still gets it and a later view gets a binding of its own.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        private var binding: T? = null
        private var boundView: View? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val view = thisRef.requireView()
            // The views are compared by identity, so after the fragment's view is recreated, the
            // first read binds the new view and replaces the cache.
            binding?.takeIf { boundView === view }?.let { return it }
            return bind(view).also { binding = it; boundView = view }
        }
    }
