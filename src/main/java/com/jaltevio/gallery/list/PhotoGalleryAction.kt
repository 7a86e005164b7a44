/*
 * A plain object, compared by identity and printed with the default toString.
 */
package com.jaltevio.gallery.list

/** What the gallery store's bootstrapper starts the executor with. */
sealed class PhotoGalleryAction {
    object Init : PhotoGalleryAction()
}
