/*
 * Creates EventRelay instances; each call gives an independent relay with no observers.
 */
package relay

object RelayFactory {

    fun <T> create(): EventRelay<T> = EventRelay()
}
