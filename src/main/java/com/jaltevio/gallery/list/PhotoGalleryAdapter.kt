/*
 * Binds gallery images to rows. setImages replaces the whole list and redraws it, and each holder
 * registers its view for placeholders and reports taps with its current position. bind loads the
 * image over a placeholder sized to that image.
 */
package com.jaltevio.gallery.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ListItemPhotoGalleryBinding
import app.gallery.GalleryStringIds
import app.theme.res.AppColorRes
import com.bumptech.glide.Glide
import com.jaltevio.domain.model.content.ImageContent
import image.PlaceholderProvider
import ui.corners.CornerType

/**
 * The gallery's rows: each image under a placeholder of its size, its caption and, when it has
 * one, its credit line. A tap on an image tells the [ItemListener] the row's position.
 */
internal class PhotoGalleryAdapter(
    private val itemListener: ItemListener,
    private val placeholderProvider: PlaceholderProvider,
) : RecyclerView.Adapter<PhotoGalleryAdapter.ImageViewHolder>() {

    /**
     * The adapter's own copy, so later changes to the caller's collection do not reach the rows
     * until setImages runs again.
     */
    private val images = ArrayList<ImageContent>()

    fun setImages(images: Collection<ImageContent>) {
        this.images.clear()
        this.images.addAll(images)
        // The whole list changes at once, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(ListItemPhotoGalleryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) = holder.bind(images[position])

    inner class ImageViewHolder(private val binding: ListItemPhotoGalleryBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            placeholderProvider.registerView(TAG, binding.root)
            // Set once per holder; the position is read at tap time, so it gives the row's place
            // at the moment of the tap, not at creation.
            binding.galleryImage.setOnClickListener { itemListener.onItemClick(it, bindingAdapterPosition) }
        }

        fun bind(image: ImageContent) {
            binding.imageDescription.text = image.caption
            // Hidden when the credit is empty; the text below is still formatted either way.
            binding.imageCredits.isVisible = image.credit.isNotEmpty()
            binding.imageCredits.text = binding.root.resources.getString(GalleryStringIds.gallery_image_credits, image.credit)
            // Sized by the image's width and height, so the row keeps its final shape while Glide
            // loads.
            val placeholder = placeholderProvider.getPlaceholder(
                binding.root.context, TAG, image.width, image.height, AppColorRes.colorSurfaceDark, CornerType.Square, 0f,
            )
            Glide.with(binding.galleryImage).load(image.url).placeholder(placeholder).into(binding.galleryImage)
        }
    }

    private companion object {
        const val TAG = "PhotoGalleryAdapter"
    }
}
