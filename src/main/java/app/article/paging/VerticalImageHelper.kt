/*
 * Every size is read-only, so the implementation decides the values; only bodyLetterSpacing is
 * fractional.
 */
package app.article.paging

/**
 * Sizes, in pixels, that the paginator lays a vertical image and the text beside it out with.
 */
interface VerticalImageHelper {
    val subtitleTextSize: Int
    val viewMargin: Int
    val bodyLineSpacing: Int
    val paragraphMargin: Int
    val viewMarginLarge: Int
    val subtitleLineSpacing: Int
    val bodyLetterSpacing: Float
    val contentMarginLeft: Int
    val screenRightEdge: Int
    val bodyTextSize: Int
}
