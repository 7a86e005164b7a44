/*
 * Maps four gallery layout names to int IDs held in public static fields that are not final.
 */
package app.gallery;

public final class GalleryLayoutIds {
  public static int fragment_photo_detail = 0x7f0d0090;

  public static int fragment_photo_gallery = 0x7f0d0091;

  public static int fragment_photo_gallery_page = 0x7f0d0092;

  public static int list_item_photo_gallery = 0x7f0d00b6;
}
