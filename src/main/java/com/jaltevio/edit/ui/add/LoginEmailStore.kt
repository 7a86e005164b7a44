package com.jaltevio.edit.ui.add

/**
 * A list that tells its group header rows apart from the rows under them.
 */
interface LoginEmailStore {
    fun isHeader(position: Int): Boolean
}
