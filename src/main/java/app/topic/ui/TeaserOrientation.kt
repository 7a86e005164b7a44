/*
 * Two singleton cases that stand for horizontal or vertical orientation.
 */
package app.topic.ui

sealed class TeaserOrientation {
    object HorizontalOrientation : TeaserOrientation()
    object VerticalOrientation : TeaserOrientation()
}
