/*
 * Keeps a mutable snapshot of player state: a PlayerState, the playlist and current item, position
 * and duration, volume, quality, audio tracks, captions and ad details. The constructor registers
 * the object on thirteen dispatchers. Each listener callback then overwrites one or a few fields
 * from its event, so the values reflect the latest event received. Callers read the public fields
 * or use getState, getPosition and getAdDuration. resetPlayback reseeds everything from config,
 * and onPlaylistItem clears per-item data; both do this through clearPlaybackData.
 */
package app.webplayer;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

import app.event.AdClickEvent2;
import app.event.AdCompleteEvent;
import app.event.AdLoadEvent;
import app.event.AdLoadedEvent;
import app.event.AdPauseEvent;
import app.event.AdResumeEvent;
import app.event.AdStateEvent;
import app.event.AdTimeEvent;
import app.event.AudioTracksEvent;
import app.event.BufferEvent;
import app.event.CaptionsListEvent;
import app.event.ConfigEvent;
import app.event.CountEvent;
import app.event.EnabledEvent;
import app.event.ErrorEvent;
import app.event.IdleEvent;
import app.event.IndexedNameEvent;
import app.event.ItemIndexEvent;
import app.event.MuteEvent;
import app.event.MuteEvent2;
import app.event.PlayEvent;
import app.event.PlayerStateEvent;
import app.event.PlaybackStateEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import app.event.PositionEvent2;
import app.event.QualityChangedEvent;
import app.event.QualityLevelsEvent;
import app.event.RangeEvent;
import app.event.SeekEvent;
import app.event.VolumeEvent;
import app.event.VolumeEvent2;

import app.core.events.AdEventDispatcher;
import app.core.events.AudioTrackDispatcher;
import app.core.events.BufferDispatcher;
import app.core.events.CaptionDispatcher;
import app.core.events.CastDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.QualityEventDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;
import app.core.events.VolumeEventDispatcher;

import app.eventtype.AdEvent;
import app.eventtype.AudioTrackEventType;
import app.eventtype.BufferEventType;
import app.eventtype.CastEventType;
import app.eventtype.CaptionEventType;
import app.eventtype.ControlBarEventType;
import app.eventtype.FullscreenEventType;
import app.eventtype.LevelEventType;
import app.eventtype.PlayerEventType;
import app.eventtype.PlaylistEventType;
import app.eventtype.SeekEventType;
import app.eventtype.SetupEventType;
import app.eventtype.VolumeEventType;

import app.ads.AdClientType;

import player2.PlayerState;
import player2.UiComponent;

import app.listener.AdResumeListener;
import app.listener.AdLoadedListener;
import app.listener.AdPauseListener;
import app.listener.PlaybackListener;
import app.listener.PlaybackSession;
import app.listener.IndexedNameListener;
import app.listener.VolumeListener;
import app.listener.AdStateListener;
import app.listener.MuteListener2;
import app.listener.ItemIndexListener;
import app.listener.CaptionsListListener;
import app.listener.IdleListener;
import app.listener.PlaybackStateListener;
import app.listener.SeekListener;
import app.listener.CountListener;
import app.listener.ErrorListener;
import app.listener.PlayerStateListener;
import app.listener.EnabledListener;
import app.listener.ConfigListener;
import app.listener.AdCompleteListener;
import app.listener.PositionListener2;
import app.listener.ControlsListener;
import app.listener.PositionListener;
import app.listener.AdLoadListener;
import app.listener.PlayListener;
import app.listener.PlaylistItemListener;
import app.listener.PlaylistListener;
import app.listener.QualityLevelsListener;
import app.listener.QualityChangedListener;
import app.listener.AdTimeListener;
import app.listener.FullscreenListener;
import app.listener.RangeListener;

public final class PlayerSettings implements
        PlaybackListener,
        AdResumeListener,
        AdLoadedListener,
        AdPauseListener,
        PlaybackSession,
        IndexedNameListener,
        VolumeListener,
        AdStateListener,
        MuteListener2,
        ItemIndexListener,
        CaptionsListListener,
        IdleListener,
        PlaybackStateListener,
        SeekListener,
        CountListener,
        ErrorListener,
        PlayerStateListener,
        EnabledListener,
        ConfigListener,
        AdCompleteListener,
        PositionListener2,
        ControlsListener,
        PositionListener,
        AdLoadListener,
        PlayListener,
        PlaylistItemListener,
        PlaylistListener,
        QualityLevelsListener,
        QualityChangedListener,
        AdTimeListener,
        FullscreenListener,
        RangeListener,
        PlayerController {
    /**
     * Set to IDLE by resetPlayback and onConfig. Set to PLAYING by onAdResume, onPlay and an
     * IMA_DAI onAdComplete, and to PAUSED by onAdPause and onAdLoad. onAdState sets BUFFERING;
     * onIdle and any other onAdComplete set COMPLETE; onError and onIndexedName set ERROR.
     */
    public PlayerState playerState = PlayerState.IDLE;

    public PlayerConfig config;
    /**
     * Only onAdResume sets this true. onPlay, onAdClick, onConfig, onIdle, onError, onAdComplete
     * and onPlaylistItem set it false.
     */
    public boolean playing;
    /**
     * Written only by onMuted, from the event's isFullscreen flag.
     */
    public boolean fullscreen;
    public boolean autostart;
    /**
     * Seeded from config.h() in the constructor and in resetPlayback, then overwritten by
     * onFullscreen with the event's isMuted flag. When it is true at seeding, volume starts at 0.
     */
    public boolean live;

    /**
     * Seeded from config.q().x() in the constructor and resetPlayback; setControlsVisible also
     * sets it.
     */
    public boolean controlsVisible;
    private boolean controlBarVisible;

    public List<PlaylistItem> playlist;
    /**
     * Written by onItemIndex and by onAudioTracks with the current track index; clearPlaybackData
     * sets it to -1.
     */
    public int currentIndex;
    /**
     * Index of currentItem: 0 after resetPlayback, and the event's index after onPlaylistItem.
     */
    public int playlistIndex;
    public PlaylistItem currentItem;

    /**
     * Holds the ad event's duration after onAdTime. onAdComplete, onPlaylistItem and resetPlayback
     * set it to zero.
     */
    public double bufferPosition;
    /**
     * Written by onBuffer with a percent and by onCaptions with a caption index, so it holds
     * whichever arrived last. It is -1 after clearPlaybackData.
     */
    public int visualQuality;
    public double position;
    /**
     * Stays at -1 until onAdTime stores the ad position, or until resetPlayback, onPlaylistItem or
     * onAdComplete set it to 0.
     */
    private double adTime = -1;
    /**
     * onRange sets this to the range end, onAdTime to the ad position, and onAdClick back to
     * adDuration.
     */
    public double duration;
    /**
     * Last range end from onRange. onAdClick copies it back into duration, and getAdDuration
     * returns it.
     */
    private double adDuration;
    /**
     * Seek offset from onSeek; 0 after a reset or an item change.
     */
    public int pendingIndex;

    /**
     * onIndex overwrites this with the event's index.
     */
    public int volume = 100;
    /**
     * onVolume overwrites this with the event's getVolume value; resetPlayback restores 1.0.
     */
    public double playbackRate = 1.0;

    public List<QualityLevel> qualityLevels;
    /**
     * Set to the selected index by onQualityLevels or to the count by onCount; -1 after
     * clearPlaybackData.
     */
    public int qualityIndex;

    public List<AudioTrack> audioTracks;

    /**
     * Written by onPlaybackState from the event's isPlaying flag; resetPlayback sets it false.
     */
    public boolean muted;
    /**
     * Last QualityChangedEvent received; null after clearPlaybackData.
     */
    public QualityChangedEvent adState;
    /**
     * Set by onAdLoaded and cleared by every handler that sets playing false.
     */
    public AdClientType adClient;
    public List<Caption> captions;

    public PlayerSettings(
            PlaybackStateDispatcher playbackStateDispatcher,
            AdEventDispatcher adEventDispatcher,
            AudioTrackDispatcher audioTrackDispatcher,
            BufferDispatcher bufferDispatcher,
            CaptionDispatcher captionDispatcher,
            PlaylistDispatcher playlistDispatcher,
            QualityEventDispatcher qualityEventDispatcher,
            SeekEventDispatcher seekEventDispatcher,
            VolumeEventDispatcher volumeEventDispatcher,
            ControlsDispatcher controlsDispatcher,
            FullscreenEventDispatcher fullscreenEventDispatcher,
            SetupDispatcher setupDispatcher,
            CastDispatcher castDispatcher,
            PlayerConfig playerConfig
    ) {
        config = playerConfig;
        controlsVisible = playerConfig.q().x();
        live = config.h();
        if (live) volume = 0;

        // Subscriptions are made once here and never removed in this class, so the object keeps
        // receiving events for as long as the dispatchers hold it.
        playbackStateDispatcher.addListener(PlayerEventType.BUFFER, this);
        captionDispatcher.addListener(CaptionEventType.CAPTIONS_LIST, this);
        captionDispatcher.addListener(CaptionEventType.CAPTIONS_CHANGED, this);
        fullscreenEventDispatcher.addListener(FullscreenEventType.FULLSCREEN, this);
        playbackStateDispatcher.addListener(PlayerEventType.IDLE, this);
        playbackStateDispatcher.addListener(PlayerEventType.PAUSE, this);
        playbackStateDispatcher.addListener(PlayerEventType.PLAY, this);
        playbackStateDispatcher.addListener(PlayerEventType.COMPLETE, this);
        playbackStateDispatcher.addListener(PlayerEventType.ERROR, this);
        setupDispatcher.addListener(SetupEventType.SETUP_ERROR, this);
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST, this);
        seekEventDispatcher.addListener(SeekEventType.TIME, this);
        seekEventDispatcher.addListener(SeekEventType.SEEKED, this);
        qualityEventDispatcher.addListener(LevelEventType.LEVELS, this);
        qualityEventDispatcher.addListener(LevelEventType.VISUAL_QUALITY, this);
        audioTrackDispatcher.addListener(AudioTrackEventType.AUDIO_TRACKS, this);
        audioTrackDispatcher.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        volumeEventDispatcher.addListener(VolumeEventType.MUTE, this);
        volumeEventDispatcher.addListener(VolumeEventType.VOLUME, this);
        playbackStateDispatcher.addListener(PlayerEventType.PLAYBACK_RATE_CHANGED, this);
        controlsDispatcher.addListener(ControlBarEventType.CONTROLBAR_VISIBILITY, this);
        bufferDispatcher.addListener(BufferEventType.BUFFER_CHANGE, this);
        qualityEventDispatcher.addListener(LevelEventType.LEVELS_CHANGED, this);

        adEventDispatcher.addListener(AdEvent.AD_PLAY, this);
        adEventDispatcher.addListener(AdEvent.AD_PAUSE, this);
        adEventDispatcher.addListener(AdEvent.AD_COMPLETE, this);
        adEventDispatcher.addListener(AdEvent.AD_TIME, this);
        adEventDispatcher.addListener(AdEvent.AD_BREAK_END, this);
        adEventDispatcher.addListener(AdEvent.AD_IMPRESSION, this);
        castDispatcher.addListener(CastEventType.CAST, this);
    }

    /**
     * Drops quality, audio track, caption and quality-change data. The index fields go to -1
     * rather than 0, so they point at no list entry until an event supplies one.
     */
    private void clearPlaybackData() {
        qualityLevels = null;
        qualityIndex = -1;

        visualQuality = -1;

        audioTracks = null;
        currentIndex = -1;

        captions = null;
        adState = null;
    }

    @Override
    public void onAdResume(AdResumeEvent event) {
        playerState = PlayerState.PLAYING;
        playing = true;
    }

    @Override
    public void onAdState(AdStateEvent event) {
        playerState = PlayerState.BUFFERING;
    }

    @Override
    public void onMuted(MuteEvent2 event) {
        fullscreen = event.isFullscreen();
    }

    @Override
    public void onItemIndex(ItemIndexEvent event) {
        currentIndex = event.getIndex();
    }

    @Override
    public void onPlaybackState(PlaybackStateEvent event) {
        this.muted = event.isPlaying();
    }

    @Override
    public void onAdClick(AdClickEvent2 event) {
        // Restores duration from adDuration, the last range end, replacing the ad position that
        // onAdTime stored there.
        duration = adDuration;

        playing = false;
        adClient = null;
    }

    @Override
    public void onCount(CountEvent event) {
        qualityIndex = event.getCount();
    }

    @Override
    public void onQualityLevels(QualityLevelsEvent event) {
        qualityLevels = event.getLevels();
        qualityIndex = event.getSelectedIndex();
    }

    @Override
    public void onConfig(ConfigEvent event) {
        playerState = PlayerState.IDLE;
        playing = false;
        adClient = null;
    }

    @Override
    public void onAdTime(AdTimeEvent event) {
        // For example, an event with position 4.0 and duration 15.0 leaves duration and adTime at
        // 4.0 and bufferPosition at 15.0.
        bufferPosition = event.getDuration();
        duration = event.getPosition();
        adTime = event.getPosition();
    }

    @Override
    public void onPlaylist(PlaylistEvent event) {
        playlist = event.getPlaylist();
    }

    @Override
    public void onQualityChanged(QualityChangedEvent event) {
        adState = event;
    }

    @Override
    public void onAdPause(AdPauseEvent event) {
        playerState = PlayerState.PAUSED;
    }

    @Override
    public void onAdLoaded(AdLoadedEvent event) {
        adClient = event.getAdInfo();
    }

    /**
     * Replaces config only. controlsVisible, live, volume and playlist keep their values until
     * resetPlayback reads the new config.
     */
    @Override
    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    @Override
    public double getPosition() {
        return position;
    }

    /**
     * Rebuilds config rather than changing it in place. A new a_2 is made with the b_2 builder
     * from config.s, calling u with PLAYER_CONTROLS_CONTAINER when the flag is true and k
     * otherwise. PlayerConfig.c_2 then copies config with P set to that value.
     */
    public void setControlsVisible(boolean limitControlBar) {
        com.jwplayer.pub.api.configuration.a_2 controlsConfig;
        if (limitControlBar) {
            controlsConfig = new com.jwplayer.pub.api.configuration.a_2.b_2(config.s).u(UiComponent.PLAYER_CONTROLS_CONTAINER).c();
        } else {
            controlsConfig = new com.jwplayer.pub.api.configuration.a_2.b_2(config.s).k(UiComponent.PLAYER_CONTROLS_CONTAINER).c();
        }
        config = new PlayerConfig.c_2(config).P(controlsConfig).f();
        controlsVisible = limitControlBar;
    }

    @Override
    public double getAdDuration() {
        return adDuration;
    }

    @Override
    public void onIdle(IdleEvent event) {
        playerState = PlayerState.COMPLETE;
        playing = false;
        adClient = null;
    }

    /**
     * Returns the snapshot to its starting values from the current config, so call setConfig first
     * when switching configs.
     */
    public void resetPlayback() {
        playerState = PlayerState.IDLE;
        playlist = config.m();

        currentItem = null;
        playlistIndex = 0;

        // The size check guards get(0): a null or empty playlist from config.m() leaves
        // currentItem null.
        if (playlist != null && playlist.size() > playlistIndex) {
            currentItem = playlist.get(playlistIndex);
        }
        controlsVisible = config.q().x();
        live = config.h();
        volume = live ? 0 : 100;
        muted = false;
        playbackRate = 1.0;

        clearPlaybackData();

        position = 0;
        bufferPosition = 0;
        duration = 0;
        adTime = 0;
        adDuration = 0;
        pendingIndex = 0;
    }

    @Override
    public void onFullscreen(MuteEvent event) {
        live = event.isMuted();
    }

    /**
     * Stores the range end in both duration and adDuration, so a later onAdClick can restore
     * duration after onAdTime has overwritten it.
     */
    @Override
    public void onRange(RangeEvent event) {
        position = event.getStart();
        duration = event.getEnd();
        adDuration = event.getEnd();
    }

    @Override
    public void onError(ErrorEvent event) {
        playerState = PlayerState.ERROR;
        playing = false;
        adClient = null;
    }

    @Override
    public void onSeek(SeekEvent event) {
        pendingIndex = event.getOffset();
    }

    @Override
    public void onIndexedName(IndexedNameEvent event) {
        playerState = PlayerState.ERROR;
    }

    @Override
    public void onAdLoad(AdLoadEvent event) {
        playerState = PlayerState.PAUSED;
    }

    @Override
    public void onBuffer(BufferEvent event) {
        visualQuality = event.getPercent();
    }

    @Override
    public void onPlayerState(PlayerStateEvent event) {
        autostart = event.isFlag();
    }

    @Override
    public void onAudioTracks(AudioTracksEvent event) {
        audioTracks = event.getTracks();
        currentIndex = event.getCurrentIndex();
    }

    @Override
    public void onCaptions(CaptionsListEvent event) {
        captions = event.getCaptions();
        visualQuality = event.getIndex();
    }

    @Override
    public void onPosition(PositionEvent2 event) {
        position = event.getPosition();
    }

    @Override
    public void onIndex(VolumeEvent event) {
        volume = event.getIndex();
    }

    @Override
    public void onAdComplete(AdCompleteEvent event) {
        // Only an IMA_DAI ad returns to PLAYING on completion. Any other client, including null,
        // ends in COMPLETE.
        if (event.getAdInfo() == AdClientType.IMA_DAI) {
            playerState = PlayerState.PLAYING;
        } else {
            playerState = PlayerState.COMPLETE;
        }

        playing = false;
        adClient = null;
        adTime = 0;
        bufferPosition = 0;
    }

    @Override
    public void onEnabled(EnabledEvent event) {
        controlBarVisible = event.isEnabled();
    }

    @Override
    public void onPlay(PlayEvent event) {
        playerState = PlayerState.PLAYING;
        playing = false;
        adClient = null;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // Records the new index and item, ends any ad phase, and zeroes the same six timing fields
        // as resetPlayback. It leaves playerState, playlist, volume, muted and playbackRate as
        // they are.
        playlistIndex = event.getIndex();
        currentItem = event.getItem();
        playing = false;
        adClient = null;
        clearPlaybackData();

        position = 0;
        bufferPosition = 0;
        duration = 0;
        adTime = 0;
        adDuration = 0;
        pendingIndex = 0;
    }

    @Override
    public PlayerState getState() {
        return playerState;
    }

    @Override
    public void onVolume(VolumeEvent2 event) {
        playbackRate = event.getVolume();
    }
}
