package app.news.db

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.ImageContentDbo
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.model.Content

/**
 * The table id is the stored id in hex, so getGallery can find the content again from it.
 */
fun ContentDbo.toContent(): Content = Content(id.hashCode(), type, id.toHexString(), 0)

private fun ImageContentDbo.toContent(orderInParent: Int): Content =
    Content(id.hashCode(), "image", id.toHexString(), orderInParent)

/**
 * Null when the content holds no gallery.
 */
fun ContentDbo.toGalleryContent(): GalleryContent? =
    galleryContentDbo?.let { gallery ->
        GalleryContent(gallery.title, gallery.images.mapIndexed { index, image -> image.toContent(index) })
    }
