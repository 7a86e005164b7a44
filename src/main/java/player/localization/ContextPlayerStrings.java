/*
 * Supplies the player's user-facing labels by resolving each one through the given Android Context
 * with an id from JwPlayerStringIds. Every method looks the string up again on each call and
 * caches nothing, so the result follows the context's current resources. The only exception is the
 * language tag, which comes from the JVM default Locale, independent of the context.
 */
package player.localization;

import android.content.Context;

import java.util.Locale;

import player.JwPlayerStringIds;

public final class ContextPlayerStrings implements PlayerStrings {

    /**
     * The context is held for the whole life of this object and backs every label lookup.
     */
    private final Context context;

    public ContextPlayerStrings(Context context) {
        this.context = context;
    }

    @Override
    public final String nextUpLabel() {
        // Context.getString throws Resources.NotFoundException if the id has no string resource.
        // The same holds for every label method here.
        return context.getString(JwPlayerStringIds.jwplayer_next_up);
    }

    @Override
    public final String nextUpCountdownLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_next_up_countdown);
    }

    @Override
    public final String autoLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_auto);
    }

    @Override
    public final String offLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_off);
    }

    @Override
    public final String unknownCaptionsLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_unknown_cc);
    }

    @Override
    public final String unknownAudioTrackLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_unknown_audiotrack);
    }

    @Override
    public final String elapsedLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_elapsed);
    }

    @Override
    public final String remainingLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_remaining);
    }

    @Override
    public final String hourLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_hour);
    }

    @Override
    public final String hoursLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_hours);
    }

    @Override
    public final String minuteLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_minute);
    }

    @Override
    public final String minutesLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_minutes);
    }

    @Override
    public final String secondLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_second);
    }

    @Override
    public final String secondsLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_seconds);
    }

    @Override
    public final String languageTag() {
        // Returns a BCP 47 tag built from the JVM default locale; for example, Locale.UK gives
        // "en-GB". Changing the context's configuration does not change this value, only
        // Locale.setDefault does.
        return Locale.getDefault().toLanguageTag();
    }

    @Override
    public final String adXofYLabel() {
        // getString(int) applies no format arguments, so any placeholders in the stored text reach
        // the caller unfilled. The same holds for the remaining advertising labels.
        return context.getString(JwPlayerStringIds.jwplayer_advertising_ad_x_of_y);
    }

    @Override
    public final String adRemainingTimeLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_advertising_remaining_time);
    }

    @Override
    public final String adLoadingLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_advertising_loading_ad);
    }

    @Override
    public final String adDefaultLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_advertising_ad_default);
    }

    @Override
    public final String adSkipMessage() {
        return context.getString(JwPlayerStringIds.jwplayer_advertising_skip_message);
    }

    @Override
    public final String adSkipTextLabel() {
        return context.getString(JwPlayerStringIds.jwplayer_advertising_skip_text);
    }
}
