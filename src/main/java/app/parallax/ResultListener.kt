/*
 * Callback through which the loader reports failures, with onResult for string results.
 */
package app.parallax

interface ResultListener {

  fun onResult(js: String)

  fun onFailure(e: Exception)
}
