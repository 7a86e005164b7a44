/*
 * Lists the four request states: Init, Requested, Cancel and Hide.
 */
package app.state

enum class RequestState {
    Init, Requested, Cancel, Hide
}
