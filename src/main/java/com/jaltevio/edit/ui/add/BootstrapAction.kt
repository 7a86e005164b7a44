/*
 * Holds the single action, LoadData, which the factory's bootstrapper passes to b.
 */
package com.jaltevio.edit.ui.add

internal sealed class BootstrapAction {
    data object LoadData : BootstrapAction()
}
