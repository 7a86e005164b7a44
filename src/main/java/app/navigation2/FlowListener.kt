/*
 * Single callback through which a caller hands over a NavFlow destination.
 */
package app.navigation2

interface FlowListener {
    fun navigate(newsFlow: NavFlow)

}
