/*
 * Hosts the fullscreen podcast player. onCreate inflates the layout and sets up the toolbar, and
 * only on a first launch adds a PlayerFragment built from two intent extras. The toolbar's back
 * arrow calls onBackPressed. Its top padding follows the values emitted by RxView.topInsets, which
 * pass through the app's scheduler transformer.
 */
package com.jaltevio.podcasts.ui.player.fullscreen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.h0_2;

import core.AppComponentProvider;
import insets.RxView;
import eo.a_2;
import res.ViewIds;
import res.LayoutIds;

public class PodcastPlayerActivity extends AppCompatActivity {
    private Toolbar toolbar;

    private <T> h0_2<T, T> uiTransformer() {
        return AppComponentProvider.get().rxTransformers().applySchedulers();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void setToolbarTopPadding(Integer integer) throws Exception {
        toolbar.setPadding(0, integer, 0, 0);
    }

    @SuppressLint("CheckResult")
    private void initToolbar() {
        toolbar = findViewById(ViewIds.activity_podcast_player_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(AppComponentProvider.get().navigationIcon());
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(PodcastPlayerActivity.this::onNavigationClick);

        // Each emitted inset becomes the toolbar's top padding through setToolbarTopPadding, which
        // also sets the other three sides to 0.
        RxView.topInsets(toolbar)
                .f(uiTransformer())
                .G(PodcastPlayerActivity.this::setToolbarTopPadding, a_2::d);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_podcast_player);

        initToolbar();

        // After recreation, the fragment manager restores the fragment that was already added, so
        // adding it again would place a second PlayerFragment in the container.
        if (savedInstanceState != null) {
            return;
        }

        // A missing media extra arrives as null, and a missing opened-from-card flag defaults to
        // false.
        PlayerFragment fragment = PlayerFragment.newInstance(
                (MediaDescriptionCompat) getIntent().getParcelableExtra("extra_media_description"),
                getIntent().getBooleanExtra("extra_opened_from_card", false));
        getSupportFragmentManager().m().c(ViewIds.podcast_player_fragment, fragment, "fragment").j();
    }
}
