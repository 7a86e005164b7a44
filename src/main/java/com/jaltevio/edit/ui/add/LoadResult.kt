/*
 * Carries load outcomes to the factory's reducer, which maps each case onto the matching
 * AddTopicsState.
 */
package com.jaltevio.edit.ui.add

internal sealed class LoadResult {
    data object Empty : LoadResult()
    data class Show(val editItems: List<AddTopicItem>) : LoadResult()
    class LoadResultError(val throwable: Throwable) : LoadResult()
}
