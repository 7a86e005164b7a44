/*
 * Declares the text sizes and line spacing that article page views read.
 */
package app.article

interface ArticleTextSizes {
    val h5TextSize: Float
    val lineSpacing: Int
    val subtitleTextSize: Float
    val bodyTextSize: Float
    val captionTextSize: Float
}
