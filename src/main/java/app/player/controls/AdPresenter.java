/*
 * Turns ad events into LiveData that ad controls can observe, and passes ad commands as JavaScript
 * strings to the ScriptHolder evaluator. attach reads default strings from PlayerStrings and, when
 * playerConfig.a() is a c_2, its text templates and skip offset, then subscribes this object to
 * the ad, controls and fullscreen dispatchers and to the ControlsView. detach undoes each
 * subscription, and release drops the dispatchers and view, so release must come after detach.
 * Each event callback updates the shared LiveData fields, and onTimeUpdate derives the countdown
 * text, skip flag and last-ad flag from the current time and the stored offset.
 */
package app.player.controls;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.Locale;

import app.bridge.AdClickHandler;
import app.bridge.ScriptHolder;
import app.core.events.AdEventDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.ListenerRegistry;
import app.event.AdAdClickEvent2;
import app.event.AdBreakEvent;
import app.event.AdInteractionType;
import app.event.AdLoadedEvent;
import app.event.AdPauseEvent;
import app.event.AdResumeEvent;
import app.event.AdStartType;
import app.event.AdTimeEvent;
import app.event.MediaLoadEvent;
import app.event.PlayerStateEvent;
import app.pip.PipController;
import app.webplayer.WebPlayer;
import events.AdEvent;
import events.ControlsEvent;
import events.FullscreenEventType;
import listeners.AdListener2;
import listeners.AdLoadedListener;
import listeners.AdPauseListener;
import listeners.AdPodListener;
import listeners.PlaybackListener;
import listeners.PlaybackSession;
import listeners.PlayerStateListener;
import listeners.TimeListener;
import player.localization.PlayerStrings;
import tracking.AdTracker;
import ui.controls.ControlsView;

/**
 * One instance is registered with several sources at once, so every callback below shares the same
 * fields and LiveData.
 */
public final class AdPresenter extends BaseControlsController implements
        PlaybackListener,
        AdListener2,
        AdLoadedListener,
        AdPodListener,
        AdPauseListener,
        PlaybackSession,
        TimeListener,
        PlayerStateListener,
        ControlsView.VisibilityListener {
    /**
     * Supplies the ad timer (startTimer and a pendingRunnable on its handler) and a listener list
     * this presenter joins in attach; release sets it to null.
     */
    public ControlsView adScheduler;
    /**
     * True between onAdStarted and onAdStopped; read through isAdInProgress.
     */
    private boolean adInProgress;
    /**
     * Set only by attach; until then canInteract is false and setVisible forces false.
     */
    private boolean hasAdConfig;
    private String adTextTemplate;
    private String adEndText;
    private String adTextDefault;
    private int adOffset; // = -1
    /**
     * The constructor does not assign this, so the owner must set it before onAdClicked is called.
     */
    public PipController.PipEntryCheck adControls;
    private String podCountFormat;
    private String adTitle;
    private String adMediaUrl;
    private String adDescriptionDefault;
    private String adCountdownText;
    /**
     * Never written here; onAdFailed and onAdCompleted copy its current value into
     * adInteractionEnabled.
     */
    public boolean adInteractive;
    private String adLinkText;
    private String podCountTemplate;
    private WebPlayer playerController;
    private AdEventDispatcher adEvents;
    private ControlsDispatcher controlsEvents;
    private ScriptHolder jsBridge;
    private AdClickHandler adBreakController;
    private PlayerStrings adMetadata;
    private String adCountdownTemplate;
    private String adLinkTemplate;
    private AdTracker adTracker;
    private MutableLiveData<Boolean> adLoaded;
    private MutableLiveData<String> adTitleText;
    private MutableLiveData<String> podLabel;
    /**
     * Format string with a %1$d slot for the seconds value, used by formatTimeText.
     */
    private MutableLiveData<String> adTextFormat2;
    private MutableLiveData<String> adTimeText;
    private MutableLiveData<Double> adDuration;
    private MutableLiveData<Double> adPosition;
    private MutableLiveData<Boolean> adSkippable;
    private MutableLiveData<Boolean> adInteractionEnabled;
    private MutableLiveData<Boolean> adRunning;
    /**
     * Holds the skip offset from attach, is overwritten by onAdPodUpdate with the event index, and
     * is read by onTimeUpdate as the offset for skip and countdown.
     */
    private MutableLiveData<Integer> adIndex;
    private MutableLiveData<String> remainingAdsText;
    private MutableLiveData<String> adStatusText;
    public MutableLiveData<Boolean> adVisible;
    /**
     * Countdown format with a %1$d slot; onTimeUpdate fills it with the seconds left.
     */
    private MutableLiveData<String> remainingAdsFormat2;
    private MutableLiveData<Boolean> lastAd;
    private MutableLiveData<String> adPositionText;
    private MutableLiveData<Double> positionMillis;
    private MutableLiveData<Double> durationMillis;
    private ListenerRegistry<FullscreenEventType> fullscreenEvents;

    /**
     * Toggles only adVisible; unlike setVisible, no canInteract check applies to hide or show.
     */
    @Override
    public final void hideAdControls() {
        adVisible.setValue(Boolean.FALSE);
    }

    @Override
    public final void showAdControls() {
        adVisible.setValue(Boolean.TRUE);
    }

    /**
     * Both the session setting and the hasAdConfig flag from attach must hold.
     */
    public final boolean canInteract() {
        return playerController.core.session.settings().isEnabled() && hasAdConfig;
    }

    @Override
    public final void setVisible(Boolean flag) {
        // A true request becomes false when canInteract fails, for example before attach or when
        // playerConfig.a() was not a c_2.
        super.setVisible(flag && canInteract());
    }

    /**
     * The getters expose the fields as read-only LiveData, so observers see every setValue the
     * callbacks make.
     */
    public final LiveData<Boolean> getAdLoaded() {
        return adLoaded;
    }

    public final LiveData<String> getTitleText() {
        return adTitleText;
    }

    public final LiveData<Boolean> getInteractionEnabled() {
        return adInteractionEnabled;
    }

    public final LiveData<String> getAdTimeText() {
        return adTimeText;
    }

    public final LiveData<String> getStatusText() {
        return adStatusText;
    }

    public final LiveData<String> getRemainingText() {
        return remainingAdsText;
    }

    public final LiveData<Boolean> getSkippable() {
        return adSkippable;
    }

    public final LiveData<Boolean> getAdRunning() {
        return adRunning;
    }

    public final LiveData<Double> getDurationMillis() {
        return durationMillis;
    }

    public final LiveData<Double> getPositionMillis() {
        return positionMillis;
    }

    public final LiveData<Boolean> getLastAd() {
        return lastAd;
    }

    public final LiveData<Boolean> getAdVisible() {
        return adVisible;
    }

    @Override
    public void onAdInfo(AdLoadedEvent adInfo) {
        // Stores the ad's id and media id, then builds a pod label that stays empty unless
        // getWidth() is above 1.
        adTitleText.setValue(adInfo.getAdPosition());
        adMediaUrl = adInfo.getMediaId();
        adTitle = adInfo.getAdId();

        String pod = "";
        if (adInfo.getWidth() > 1) {
            // A non-empty podCountTemplate wins over podCountFormat; width 3, height 2 and "Ad
            // __AD_POD_CURRENT__ of __AD_POD_LENGTH__" give "Ad 2 of 3".
            if (podCountTemplate != null && !podCountTemplate.equals("")) {
                pod = podCountTemplate.replace("__AD_POD_CURRENT__", Integer.toString(adInfo.getHeight())).replace("__AD_POD_LENGTH__", Integer.toString(adInfo.getWidth()));
            } else {
                // podCountFormat from PlayerStrings receives height first and width second as its
                // format arguments.
                pod = String.format(podCountFormat, adInfo.getHeight(), adInfo.getWidth());
            }
        }
        // Written even when empty, so a single ad clears a label left by an earlier pod or the
        // constructor's default description.
        podLabel.setValue(pod);
    }

    @Override
    public void onAdPodUpdate(MediaLoadEvent adPodEvent) {
        // Rebuilds the three text formats from the templates attach stored, falling back to the
        // PlayerStrings defaults for empty templates, then replaces adIndex with the event's
        // index.
        int i = adPodEvent.getIndex();

        boolean adText = TextUtils.isEmpty(adTextTemplate);
        // The pattern matches a whole word xx in any case or a literal %d, so "Ends in XX" becomes
        // "Ends in %1$d" while "xxx" is left as it is.
        adTextFormat2.setValue(adText ? adTextDefault : adTextTemplate.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        boolean adCountdown = TextUtils.isEmpty(adCountdownTemplate);
        remainingAdsFormat2.setValue(adCountdown ? adCountdownText : adCountdownTemplate.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        boolean adCountdownLink = TextUtils.isEmpty(adLinkTemplate);
        // remainingAdsText gets the rewritten link template until onTimeUpdate next replaces it.
        remainingAdsText.setValue(adCountdownLink ? adLinkText : adLinkTemplate.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        adIndex.setValue(i);
    }

    @Override
    public void onAdStarted(AdResumeEvent adResumeEvent) {
        // Marks the ad as running and starts the ControlsView timer; onAdStopped, onAdFailed and
        // cancelAdTimer remove its pending runnable.
        adInProgress = true;
        adRunning.setValue(Boolean.TRUE);
        adScheduler.startTimer();
    }


    /**
     * Besides returning text, records its two inputs in adPosition and adDuration, overwriting
     * them on each call. The seconds are duration minus currentPosition rounded: 3.4 and 10.0 give
     * 7, and with adTextFormat2 "Ad: %1$d" the result is "Ad: 7", prefixed with podLabel when
     * showAdPod is true.
     */
    private String formatTimeText(boolean showAdPod, double currentPosition, double duration) {
        int timeRemaining = (int) Math.round(duration - currentPosition);
        adPosition.setValue(currentPosition);
        adDuration.setValue(duration);
        return showAdPod ? String.format(podLabel.getValue() + adTextFormat2.getValue(), timeRemaining) : String.format(adTextFormat2.getValue(), timeRemaining);
    }

    @Override
    public void onAdFailed(AdAdClickEvent2 adAdClickEvent2) {
        // Hides the controls, restores interaction from adInteractive, zeroes positionMillis and
        // cancels any pending timer runnable.
        setVisible(Boolean.FALSE);
        adInteractionEnabled.setValue(adInteractive);
        positionMillis.setValue(0.0);
        ControlsView adScheduler = this.adScheduler;
        Runnable adTimerRunnable = adScheduler.pendingRunnable;
        // removeCallbacks runs only when a runnable is pending; onAdStopped and cancelAdTimer use
        // the same guard.
        if (adTimerRunnable != null) {
            adScheduler.handler.removeCallbacks(adTimerRunnable);
        }
    }

    @Override
    public void onAdStopped(AdPauseEvent adPauseEvent) {
        // Clears both running flags and cancels the timer, but leaves visibility and texts
        // unchanged.
        adInProgress = false;
        adRunning.setValue(Boolean.FALSE);
        ControlsView adScheduler = this.adScheduler;
        Runnable adTimerRunnable = adScheduler.pendingRunnable;
        if (adTimerRunnable != null) {
            adScheduler.handler.removeCallbacks(adTimerRunnable);
        }
    }

    @Override
    public void onAdCompleted(AdBreakEvent adBreakEvent) {
        // setVisible(TRUE) still passes through canInteract, so the controls may stay hidden; skip
        // is turned off and the status shows adEndText.
        setVisible(Boolean.TRUE);
        adInteractionEnabled.setValue(adInteractive);
        adSkippable.setValue(Boolean.FALSE);
        adStatusText.setValue(adEndText);
    }

    public final void cancelAdTimer() {
        // The pending timer runnable is removed first, then the click goes to adBreakController.
        ControlsView adScheduler = this.adScheduler;
        Runnable adTimerRunnable = adScheduler.pendingRunnable;
        if (adTimerRunnable != null) {
            adScheduler.handler.removeCallbacks(adTimerRunnable);
        }
        adBreakController.onAdClick();
    }

    public final boolean isAdInProgress() {
        return adInProgress;
    }

    @Override
    public void onAdPlayingChanged(PlayerStateEvent synced) {
        // adLoaded mirrors the event's flag on each change.
        adLoaded.setValue(Boolean.valueOf(synced.isFlag()));
    }

    public final void setPlaybackPaused(boolean paused) {
        // Fullscreen is set to the opposite of paused before the script runs; paused true gives
        // setFullscreen(false) and "playerInstance.pauseAd(true);".
        playerController.setFullscreen(!paused);
        jsBridge.evaluator.evaluate("playerInstance.pauseAd(" + paused + ");", true, true);
    }


    @Override
    public void onTimeUpdate(AdTimeEvent adTimeEvent) {
        // Both calls also rewrite adPosition and adDuration; only the first adds the pod label.
        adTimeText.setValue(formatTimeText(true, adTimeEvent.getDuration(), adTimeEvent.getPosition()));
        adPositionText.setValue(formatTimeText(false, adTimeEvent.getDuration(), adTimeEvent.getPosition()));
        // The event values are scaled by 1000, truncated to int and made non-negative with
        // Math.abs before being published as doubles.
        Double duration = Double.valueOf(adTimeEvent.getDuration() * 1000.0);
        Double position = Double.valueOf(adTimeEvent.getPosition() * 1000.0);
        int centiduration = Math.abs(duration.intValue());
        durationMillis.setValue(Double.valueOf(Math.abs(position.intValue())));
        positionMillis.setValue(Double.valueOf(centiduration));
        // getValue is not null here because the constructor seeds adIndex with 0 and every later
        // setValue passes an int.
        int offset = adIndex.getValue().intValue();
        // With offset 5 and getDuration() 2.7, floor gives 2 and timeLeft is 3, so the countdown
        // shows 3 and skip stays off; at 5.2 timeLeft is 0, lastAd turns true, the text becomes
        // adLinkText and skip turns on because 5 < 5.2.
        int timeLeft = offset - (int) Math.floor(adTimeEvent.getDuration());
        // A negative offset (-1 when the config gives none) never makes the ad skippable.
        // Otherwise skipping opens once the offset is strictly below the value the countdown uses.
        boolean isOffset = offset < adTimeEvent.getDuration() && offset >= 0;
        adSkippable.setValue(isOffset);
        boolean z2 = timeLeft <= 0;
        lastAd.setValue(z2);
        MutableLiveData<String> mutableLiveData = remainingAdsText;
        mutableLiveData.setValue(z2 ? adLinkText : String.format(remainingAdsFormat2.getValue(), Integer.valueOf(timeLeft)));
    }


    @Override
    public void attach(PlayerConfig playerConfig) {
        // Must run before the presenter is useful: it fills the default strings, reads the ad
        // config and subscribes to every source detach later removes.
        super.attach(playerConfig);
        // Defaults are loaded before any template is applied because every template falls back to
        // them.
        podCountFormat = adMetadata.getPodCountFormat();
        adTextDefault = adMetadata.getAdTextDefault();
        adEndText = adMetadata.getAdEndText();
        adDescriptionDefault = adMetadata.getAdDescriptionDefault();
        adCountdownText = adMetadata.getAdCountdownText();
        adLinkText = adMetadata.getAdLinkText();
        // Templates may use "xx" or "%d"; both become a positional integer placeholder
        String skipDisplayText = "";
        boolean adText = TextUtils.isEmpty(skipDisplayText);
        adTextFormat2.setValue(adText ? adTextDefault : skipDisplayText.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        // Only when playerConfig.a() is a c_2 are the templates and offset read; otherwise
        // hasAdConfig stays false and canInteract keeps the controls hidden.
        boolean hasAdControls = playerConfig.a() instanceof com.jwplayer.pub.api.configuration.ads.c_2;
        hasAdConfig = hasAdControls;
        if (hasAdControls) {
            com.jwplayer.pub.api.configuration.ads.c_2 adConfig = (com.jwplayer.pub.api.configuration.ads.c_2) playerConfig.a();
            adTextTemplate = adConfig.b();
            boolean hasAdText = TextUtils.isEmpty(adTextTemplate);
            adTextFormat2.setValue(hasAdText ? adTextDefault : adTextTemplate.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            adCountdownTemplate = adConfig.c();
            boolean hasCountdown = TextUtils.isEmpty(adCountdownTemplate);
            remainingAdsFormat2.setValue(hasCountdown ? adCountdownText : adCountdownTemplate.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            adLinkTemplate = adConfig.f();
            // f() is read twice; the stored adLinkTemplate and the text for remainingAdsText both
            // come from it.
            String linkText = adConfig.f();
            boolean hasLinkText = TextUtils.isEmpty(linkText);
            remainingAdsText.setValue(hasLinkText ? adLinkText : linkText.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            podCountTemplate = adConfig.g();
            Integer offset = adConfig.e();
            // A missing offset becomes -1, and the same value seeds adIndex, which onTimeUpdate
            // reads.
            adOffset = offset != null ? offset.intValue() : -1;
            adIndex.setValue(adOffset);
            adPosition.setValue(Double.valueOf(0.0));
        }

        // Each registration here has a matching removal in detach, so adding a source means
        // editing both methods.
        adEvents.addListener(AdEvent.AD_IMPRESSION, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        adEvents.addListener(AdEvent.AD_PLAY, this);
        adEvents.addListener(AdEvent.AD_PAUSE, this);
        adEvents.addListener(AdEvent.AD_TIME, this);
        adEvents.addListener(AdEvent.AD_META, this);
        controlsEvents.addListener(ControlsEvent.CONTROLS, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        adScheduler.listeners.add(this);
    }

    public final void skipAd() {
        // Sends the skip command without consulting adSkippable; callers that honour the skip
        // offset must check getSkippable first.
        jsBridge.evaluator.evaluate("playerInstance.skipAd();", true, true);
    }


    @Override
    public void detach() {
        // Dereferences adEvents, controlsEvents, fullscreenEvents and adScheduler, so it has to
        // run before release sets them to null.
        super.detach();
        adEvents.removeListener(AdEvent.AD_IMPRESSION, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        adEvents.removeListener(AdEvent.AD_PLAY, this);
        adEvents.removeListener(AdEvent.AD_PAUSE, this);
        adEvents.removeListener(AdEvent.AD_TIME, this);
        adEvents.removeListener(AdEvent.AD_META, this);
        controlsEvents.removeListener(ControlsEvent.CONTROLS, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        adScheduler.listeners.remove(this);
    }


    @Override
    public void release() {
        // onAdStarted, onAdStopped, onAdFailed and cancelAdTimer dereference adScheduler, so no ad
        // callback should arrive after this.
        super.release();
        adEvents = null;
        controlsEvents = null;
        fullscreenEvents = null;
        adScheduler = null;
    }

    /**
     * The reason comes from AdInteractionType.INTERACTION lowercased under Locale.US, so its text
     * does not depend on the device locale.
     */
    public final void pauseAdForInteraction() {
        ScriptHolder scriptHolder = jsBridge;
        StringBuilder sb2 = new StringBuilder();
        AdInteractionType interactionType = AdInteractionType.INTERACTION;
        sb2.append("playerInstance.pauseAd(true, {'reason':'");
        sb2.append(interactionType.toString().toLowerCase(Locale.US));
        sb2.append("'});");

        scriptHolder.evaluator.evaluate(sb2.toString(), true, true);
    }

    public final void onAdClicked() {
        // Asks adControls.canEnterPip and ignores the result.
        adControls.canEnterPip();
    }

    /**
     * Mirror of pauseAdForInteraction with false as the first argument and the reason taken from
     * AdStartType.INTERACTION.
     */
    public final void resumeAdForInteraction() {
        ScriptHolder scriptHolder = jsBridge;
        StringBuilder sb2 = new StringBuilder();
        AdStartType startType = AdStartType.INTERACTION;
        sb2.append("playerInstance.pauseAd(false, {'reason':'");
        sb2.append(startType.toString().toLowerCase(Locale.US));
        sb2.append("'});");

        scriptHolder.evaluator.evaluate(sb2.toString(), true, true);
    }

    public AdPresenter(@NonNull PlayerStrings adMetadata, @NonNull ControlsDispatcher adDispatcher, @NonNull AdEventDispatcher adEvents,
                       @NonNull ListenerRegistry<FullscreenEventType> fullscreenEvents, @NonNull ControlsDispatcher controlsEvents,
                       @NonNull ScriptHolder jsBridge, @NonNull AdClickHandler adBreakController,
                       WebPlayer playerController, ControlsView adScheduler, AdTracker adTracker) {
        // adDispatcher goes to the base class, while controlsEvents is kept for the CONTROLS
        // subscription.
        super(adDispatcher);
        adOffset = -1;
        this.playerController = playerController;
        this.adScheduler = adScheduler;
        // Every LiveData gets a non-null starting value except adLoaded, and adIndex starts at 0
        // rather than adOffset until attach runs.
        adLoaded = new MutableLiveData<>();
        adTitleText = new MutableLiveData<>("");
        podLabel = new MutableLiveData<>(adMetadata.getAdDescriptionDefault());
        adTextFormat2 = new MutableLiveData<>("");
        adTimeText = new MutableLiveData<>("");
        adDuration = new MutableLiveData<>(Double.valueOf(0.0));
        adPosition = new MutableLiveData<>(Double.valueOf(0.0));
        adSkippable = new MutableLiveData<>(Boolean.FALSE);
        adInteractionEnabled = new MutableLiveData<>(Boolean.FALSE);
        adRunning = new MutableLiveData<>(Boolean.FALSE);
        adIndex = new MutableLiveData<>(Integer.valueOf(0));
        remainingAdsFormat2 = new MutableLiveData<>("");
        remainingAdsText = new MutableLiveData<>("");
        adStatusText = new MutableLiveData<>("");
        adVisible = new MutableLiveData<>(Boolean.TRUE);
        lastAd = new MutableLiveData<>(Boolean.FALSE);
        adPositionText = new MutableLiveData<>("");
        positionMillis = new MutableLiveData<>(Double.valueOf(0.0));
        durationMillis = new MutableLiveData<>(Double.valueOf(0.0));
        this.adMetadata = adMetadata;
        this.adEvents = adEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.controlsEvents = controlsEvents;
        this.jsBridge = jsBridge;
        this.adBreakController = adBreakController;
        this.adTracker = adTracker;
    }
}
