/*
 * The store's only internal action; as a data object it is one shared instance.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

sealed class DbHealthAction {
    /** Sent once by the store's bootstrapper: the screen loads its rows on start. */
    data object InitAction : DbHealthAction()
}
