/*
 * Holds one gallery string ID, gallery_image_credits, in a public static non-final field.
 */
package app.gallery;

public final class GalleryStringIds {
  public static int gallery_image_credits = 0x7f140173;
}
