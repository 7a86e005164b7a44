/*
 * Wraps the Premium tab's root view and its RecyclerView. bind finds the list under the given root
 * by id, and getRoot returns that root unchanged.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.resources2.ViewIds

/** The Premium tab's layout (fragment_premium_tab): its list. */
class FragmentPremiumTabBinding private constructor(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = FragmentPremiumTabBinding(view, view.findViewById(ViewIds.rvPremium))
    }
}
