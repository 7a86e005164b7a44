/*
 * Companion lookup always returns null, so no default provider exists.
 */
package app.ads2

interface AdSourceProvider {

    companion object {
        fun getDefault(): AdSourceProvider? = null
    }
}
