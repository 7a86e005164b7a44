/*
 * Marker interface with no members, used only as a type tag.
 */
package app.media2;

public interface EventMarker {
}
