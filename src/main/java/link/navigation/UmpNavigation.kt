/*
 * Contract to load and show a form, with callbacks for load start and finish.
 */
package link.navigation

interface UmpNavigation {
    fun loadForm(force: Boolean = false)

    fun showIfNeeded()

    interface LoadListener {
        fun onLoadStart()

        fun onLoadFinish()
    }
}
