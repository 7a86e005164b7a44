package extensions

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * True while the fragment has a view, i.e. between onCreateView and onDestroyView.
 */
fun Fragment.hasView(): Boolean = view != null

/**
 * True when there is no activity or it is finishing.
 */
fun Activity?.isFinishingOrNull(): Boolean = this == null || isFinishing

/**
 * True when there is no activity, or it is finishing or already destroyed.
 */
fun Activity?.isFinishingOrDestroyed(): Boolean = this == null || isFinishing || isDestroyed

/**
 * Whether [activity] is gone: null, finishing or destroyed.
 */
fun isDestroyed(activity: Activity?): Boolean = activity.isFinishingOrDestroyed()
