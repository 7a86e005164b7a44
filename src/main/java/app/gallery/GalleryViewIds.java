/*
 * Maps ten gallery view and navigation names to int IDs in public static fields that any code may
 * reassign.
 */
package app.gallery;

public final class GalleryViewIds {
  public static int actionToPhotoDetail = 0x7f0a005b;

  public static int coolArticleDetail = 0x7f0a01cb;

  public static int ivGalleryImage = 0x7f0a02fb;

  /**
   * photoDetailFragment and photoGalleryFragment hold adjacent values, 0x7f0a0480 and 0x7f0a0481.
   */
  public static int photoDetailFragment = 0x7f0a0480;

  public static int photoGalleryFragment = 0x7f0a0481;

  public static int rvPhotoGallery = 0x7f0a04cd;

  public static int tvFragmentDetailCounter = 0x7f0a05e6;

  public static int tvImageCredits = 0x7f0a05e9;

  public static int tvImageDescription = 0x7f0a05ea;

  public static int vpFragmentPhotoDetail = 0x7f0a0674;
}
