/*
 * Analytics callbacks for opening and closing the saved list and its nullable count.
 */
package analytics2

interface SavedArticlesEvents {
	fun onSavedListOpened()
	fun onSavedListClosed()
	fun onSavedCountChanged(count: Int?)
}
