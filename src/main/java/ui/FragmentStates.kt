package ui

import androidx.fragment.app.Fragment

/** A fragment that is no longer on screen: not added, being removed, or detached. */
fun isInactive(fragment: Fragment): Boolean = !fragment.isAdded || fragment.isRemoving || fragment.isDetached
