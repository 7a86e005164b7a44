/*
 * Feeds ViewPager2 one page fragment per photo, each built from its photo and the shared
 * visibility listener; the page count is the list's size.
 */
package com.jaltevio.gallery.detail

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.jaltevio.domain.model.content.ImageContent

/**
 * Pager adapter that creates a [PhotoGalleryPageFragment] for each photo.
 */
class PhotoPagerAdapter(
    fm: Fragment,
    private val imagesList: List<ImageContent>,
    private val visibilityListener: VisibilityListener
) : FragmentStateAdapter(fm) {
    override fun createFragment(position: Int): Fragment {
        return PhotoGalleryPageFragment.newInstance(imagesList[position], visibilityListener)
    }

    override fun getItemCount(): Int {
        return imagesList.size
    }
}
