/*
 * Pairs a topic's displayed name with the key used to deselect it.
 */
package com.jaltevio.edit.ui.manage

data class ManageTopicsItem(
    val topicName: String,
    val topicKey: String
)
