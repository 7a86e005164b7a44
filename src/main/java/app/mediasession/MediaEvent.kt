/*
 * Sealed base for media events; its only subtype here, Empty, holds no data.
 */
package app.mediasession

sealed class MediaEvent {
    class Empty : MediaEvent()
}
