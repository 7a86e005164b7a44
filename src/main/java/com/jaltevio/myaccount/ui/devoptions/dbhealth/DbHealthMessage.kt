/*
 * The only message type; the fragment treats an empty rows list as a failed load.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import app.dbhealth.DbHealthRow

sealed class DbHealthMessage {
    /** The rows of the latest load, which replace the ones shown. */
    data class Loaded(val rows: List<DbHealthRow>) : DbHealthMessage()
}
