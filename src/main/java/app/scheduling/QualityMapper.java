/*
 * Maps a bitrate to an index; TrackSelectionController returns -1 when no level matches.
 */
package app.scheduling;

public interface QualityMapper {

   int getIndexForBitrate(int bitrate);
}
