/*
 * Re-exposes the podcast module's view ids as non-final static fields, each copied from R once
 * when the class is first initialized. The bindings in app.player2 look up their views through
 * these fields. An id dropped from every resource stops this class from compiling.
 */
package app.podcast.ids;

import podcast.R;

/**
 * View ids of the podcast layouts, mirrored from R.id so bindings can look them up by field.
 */
public final class ViewIds {
    /**
     * Reassigning any of these fields at runtime changes the id that every later lookup uses.
     */
    public static int btnMiniPlayerClose = R.id.btnMiniPlayerClose;
    public static int btnMiniPlayerPlayPause = R.id.btnMiniPlayerPlayPause;
    public static int ivMiniPlayerAlbumArt = R.id.ivMiniPlayerAlbumArt;
    public static int tvMiniPlayerArtist = R.id.tvMiniPlayerArtist;
    public static int tvMiniPlayerTitle = R.id.tvMiniPlayerTitle;
    public static int clFragmentContainer = R.id.clFragmentContainer;
    public static int gevPodcastsList = R.id.gevPodcastsList;
    public static int rvPodcastsList = R.id.rvPodcastsList;
    public static int rvPodcastsShowsList = R.id.rvPodcastsShowsList;
    public static int toolbar = R.id.toolbar;
    public static int tvHeading = R.id.tvHeading;
    public static int viewHeader = R.id.viewHeader;
    /**
     * ListHeaderBinding.bind looks these up in this order (icon, title, subtitle) and throws at
     * the first one its root lacks.
     */
    public static int ivIcon = R.id.ivIcon;
    public static int tvTitle = R.id.tvTitle;
    public static int tvSubtitle = R.id.tvSubtitle;
    /**
     * PlayerHeaderBinding.bind reads these three in order and stores them as headerImage,
     * subtitleText and headerDateText.
     */
    public static int ivHeaderImage = R.id.ivHeaderImage;
    public static int tvHeaderSubtitle = R.id.tvHeaderSubtitle;
    public static int tvHeaderDate = R.id.tvHeaderDate;
    public static int ivShowImage = R.id.ivShowImage;
    public static int tvShowTitle = R.id.tvShowTitle;
    public static int lblEpisodeDescText = R.id.lblEpisodeDescText;
    public static int lblEpisodeDurationText = R.id.lblEpisodeDurationText;
    public static int lblEpisodeTitleText = R.id.lblEpisodeTitleText;
    public static int tvEpisodeDateText = R.id.tvEpisodeDateText;
    public static int tvExplicitText = R.id.tvExplicitText;
    public static int ivPlayPause = R.id.ivPlayPause;
    public static int lblExplicitText = R.id.lblExplicitText;
    public static int lblInformation = R.id.lblInformation;
    public static int lblLength = R.id.lblLength;
    public static int lblPublished = R.id.lblPublished;
    public static int llBottom = R.id.llBottom;
    public static int llPlayerControls = R.id.llPlayerControls;
    public static int pbPlayer = R.id.pbPlayer;
    public static int seekbar = R.id.seekbar;
    public static int tvLengthText = R.id.tvLengthText;
    public static int tvPlayEpisode = R.id.tvPlayEpisode;
    public static int tvPodcastChannelText = R.id.tvPodcastChannelText;
    public static int tvPodcastDescription = R.id.tvPodcastDescription;
    public static int tvPodcastTitle = R.id.tvPodcastTitle;
    public static int tvPublishedDateText = R.id.tvPublishedDateText;
}
