package com.jaltevio.edit.ui.manage

/**
 * Component-side contract that injects the followed-topics list.
 */
interface EditManageFragmentInjector {
    fun inject(fragment: ManageTopicsFragment)
}
