package com.jaltevio.edit.ui.manage

/**
 * Load is the only action the bootstrapper sends to the executor.
 */
sealed class ManageTopicsAction {
    data object Load : ManageTopicsAction()
}
