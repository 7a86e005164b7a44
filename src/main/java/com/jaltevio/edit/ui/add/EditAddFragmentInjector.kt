package com.jaltevio.edit.ui.add

/**
 * Component-side contract that injects the add-topics list.
 */
interface EditAddFragmentInjector {
    fun inject(fragment: AddTopicsFragment)
}
