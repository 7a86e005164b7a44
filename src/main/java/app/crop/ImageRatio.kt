/*
 * Each ratio lists the crop sizes CropCalculator chooses among, and list order here does not
 * matter because pickCrop sorts by width first.
 */
package app.crop

enum class ImageRatio(val crops: List<CropSize>) {
    /**
     * 16:9
     */
    RATIO_16_9(listOf(CropSize.R250, CropSize.R500, CropSize.N615, CropSize.N810, CropSize.S1168v, CropSize.S1200d)),
    /**
     * 3:2
     */
    RATIO_3_2(listOf(CropSize.S52, CropSize.S180, CropSize.S225, CropSize.S308, CropSize.S470, CropSize.S508, CropSize.S650, CropSize.S810, CropSize.S1023)),
    /**
     * Scale by height
     */
    SCALED_HEIGHT(listOf(CropSize.S310b, CropSize.S510b, CropSize.S615b, CropSize.S2048))
}
