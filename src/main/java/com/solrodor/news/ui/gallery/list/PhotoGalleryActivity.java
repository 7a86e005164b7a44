/*
 * Shows a vertical list of gallery images and opens a single photo when one is tapped. In onCreate
 * the layout is set and bound, then the adapter is built with the click listener and
 * galleryTracker, then it is attached to the recycler view. Only after that is the presenter
 * created and given the launch intent, so its calls back to showImages find an adapter ready. A
 * tap asks the presenter for an intent for that position.
 */
package com.solrodor.news.ui.gallery.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manchester.evening.news.R;
import com.solrodor.news.utils.GalleryImageLoader;
import com.jaltevio.model.Content;
import com.jaltevio.model.ImageContentType;
import data.ArticleRepository;

import java.util.ArrayDeque;

public class PhotoGalleryActivity extends BaseGalleryActivity implements PhotoGalleryView {

    @BindView(R.id.photo_gallery_list)
    RecyclerView photoGalleryRecyclerView;

    GalleryImageLoader galleryTracker;
    ArticleRepository contentRouter;
    PhotoGalleryAdapter galleryAdapter;
    private PhotoGalleryPresenter presenter;
    /**
     * A null intent from the presenter means nothing opens; otherwise the photo screen starts with
     * request code 0.
     */
    private final OnPhotoClickListener itemClickListener = new OnPhotoClickListener() {
        @Override
        public void onPhotoClick(View view, int position) {
            Intent intent = presenter.getPhotoIntent(position);
            if (intent == null) {
                return;
            }

            startActivityForResult(intent, 0);
        }
    };

    /**
     * The "PHOTO_GALLERY" and "topic_name" extras set here are the keys of the intent that the
     * presenter later reads in handleIntent.
     */
    public static Intent createIntent(Context context, Content content, String topic) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putExtra("PHOTO_GALLERY", content);
        intent.putExtra("topic_name", topic);
        return intent;
    }

    private void initAdapter() {
        galleryAdapter = new PhotoGalleryAdapter(itemClickListener, galleryTracker);
    }

    @Override
    public void showImages(ArrayDeque<ImageContentType> images) {
        // The deque goes straight to the adapter, which replaces what the list shows.
        galleryAdapter.setImages(images);
    }

    public void setupRecyclerView() {
        photoGalleryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        photoGalleryRecyclerView.setAdapter(galleryAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_photo_gallery);

        ButterKnife.bind(this); // View Injection
        // Must run before setupRecyclerView, or the recycler view would be given a null adapter.
        initAdapter();
        setupRecyclerView();
        presenter = new PhotoGalleryPresenter(this, contentRouter, eventService, appConfig);
        // Runs last, because handling the intent may call showImages, which needs the adapter.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
