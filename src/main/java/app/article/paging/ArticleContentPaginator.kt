/*
 * Rewrites an article's content list so that paragraphs following a portrait image are placed
 * beside it. paginate walks the list once as a small state machine. A taller-than-wide image opens
 * a block and gets a measured height. Later paragraphs are wrapped to the narrow column and their
 * heights are summed. The first paragraph that would pass the image's bottom is split, and the
 * block closes as one OverFlowingContent. Sizes come from VerticalImageHelper and
 * ArticleTextSizes, typefaces from the delegated FontProvider.
 */
package app.article.paging

import android.graphics.Paint
import android.graphics.Typeface
import app.article.ArticleTextSizes
import app.util.spToPx
import article.util.FontProvider
import com.jaltevio.article.fragment.TextWrapper
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent

class ArticleContentPaginator(
    private val verticalImageHelper: VerticalImageHelper,
    private val textSizeProvider: ArticleTextSizes,
    private val fontHelper : FontProvider
) : FontProvider by fontHelper {

    /**
     * Tests whether numberOfLines lines started at atHeight would end below the image, dropping
     * the last line's spacing and adding two paragraph margins: atHeight 0, 5 lines of 50, spacing
     * 10 and margin 20 end at 280, which fits beside an image 300 high.
     */
    private fun doesParagraphOverflow(overflowImageHeight: Int, lineHeight: Int, atHeight: Int, numberOfLines: Int) : Boolean {
        val adjustedCurrentHeight = atHeight + numberOfLines * lineHeight - verticalImageHelper.bodyLineSpacing + verticalImageHelper.paragraphMargin *2
        return adjustedCurrentHeight > overflowImageHeight
    }

    /**
     * Image block height is the image scaled to half the width, plus its wrapped caption and
     * credit lines: at width 1000 a 600 by 900 image is 500*900/600 = 750 high, and 3 text lines
     * of 30 with viewMargin 16 add 122, plus one paragraphMargin.
     */
    private fun measureVerticalImageHeight(item: ImageContent, wrapper: TextWrapper, screenRightEdge: Int, descriptionTextPaint: Paint, creditTextPaint: Paint): Int {
        val imageWidth =  screenRightEdge / 2
        val marginLeft = imageWidth - verticalImageHelper.viewMargin * 2
        val descriptionTextLength = wrapper.wrapText(item.caption, marginLeft, descriptionTextPaint).size
        val creditTextLength = wrapper.wrapText(item.credit , marginLeft, creditTextPaint).size
        val lineHeight = verticalImageHelper.subtitleTextSize + verticalImageHelper.subtitleLineSpacing
        val imageHeightDelta: Int = imageWidth * item.height / item.width
        val spaceForText = (descriptionTextLength + creditTextLength) * lineHeight + verticalImageHelper.viewMargin * 2
        return verticalImageHelper.paragraphMargin + imageHeightDelta + spaceForText
    }

    /**
     * Wrap width for paragraphs beside the image: half the content width less three large margins.
     */
    private fun calculateVerticalImageOffset(screenRightEdge: Int): Int = screenRightEdge / 2 - (verticalImageHelper.viewMarginLarge * 3)
    /**
     * Inside a block, any non-paragraph item closes it, including another vertical image, because
     * paginate tests this only after the other two checks.
     */
    private fun isFlushRequired(isProcessingVerticalImagesBlock: Boolean, content: Content) = isProcessingVerticalImagesBlock && content !is ParagraphContent
    private fun isVerticalImage(isProcessingVerticalImagesBlock: Boolean, content: Content) = !isProcessingVerticalImagesBlock && content is ImageContent && content.height > content.width
    private fun isVerticalImageParagraph(isProcessingVerticalImagesBlock: Boolean, content: Content) = isProcessingVerticalImagesBlock && content is ParagraphContent

    override val regularTypeface: Typeface
        get() = fontHelper.regularTypeface

    override val boldTypeface: Typeface
        get() = fontHelper.boldTypeface

    /**
     * Lays out paragraphs that follow a vertical image beside it:
     *   - A vertical image starts a block; the height of the image with its caption and credit is estimated.
     *   - Following paragraphs are wrapped to the width beside the image and collected while they fit next to it.
     *   - The first paragraph that does not fit is split by lines into the part beside the image and an overflow paragraph,
     *     and the block is emitted as an overflowing content with image, paragraphs and overflow paragraph.
     *   - Any other content ends the block, emitting the image and its collected paragraphs as they are.
     */
    fun paginate(contents: List<Content>): List<Content> {
        val firstPageContent = mutableListOf<Content>()
        var nextContent = OverFlowingContent()

        var textBelowCurrentImageOverFlow = mutableListOf<Content>()
        // One body line in pixels: the sp size converted and truncated, plus line spacing; the
        // overflow test and the line split both use it.
        val lineHeight = textSizeProvider.bodyTextSize.spToPx.toInt() + verticalImageHelper.bodyLineSpacing
        var isProcessingVerticalImagesBlock = false
        var currentOverflowHeight = 0
        var currentOverflowImageHeight = 0
        var normalWidthWords = 0


        // The body paint carries the body size, typeface and letter spacing, so wrapped line
        // counts follow the body text.
        val paint = Paint()
        paint.textSize =  textSizeProvider.bodyTextSize.spToPx
        paint.typeface = regularTypeface
        paint.letterSpacing = verticalImageHelper.bodyLetterSpacing

        val captionPaint = Paint()
        captionPaint.textSize = verticalImageHelper.bodyTextSize.toFloat()
        captionPaint.typeface = regularTypeface

        val creditPaint = Paint()
        creditPaint.textSize = verticalImageHelper.subtitleTextSize.toFloat()
        creditPaint.typeface = boldTypeface

        val textWrapper = TextWrapper()
        // Loop state: isProcessingVerticalImagesBlock marks an open block, nextContent holds its
        // image, textBelowCurrentImageOverFlow its fitted paragraphs, and currentOverflowHeight
        // how far down they reach.
        for (it in contents) {
            when {
                isVerticalImage(isProcessingVerticalImagesBlock, it) -> {
                    it as ImageContent
                    nextContent.image = it


                    normalWidthWords = calculateVerticalImageOffset(verticalImageHelper.screenRightEdge - verticalImageHelper.contentMarginLeft * 2)

                    // Compute the height of the image with its caption and credit, used to place the continuation paragraph
                    currentOverflowImageHeight = measureVerticalImageHeight(it, textWrapper, verticalImageHelper.screenRightEdge - verticalImageHelper.contentMarginLeft * 2, captionPaint, creditPaint)

                    isProcessingVerticalImagesBlock = true
                }
                isVerticalImageParagraph(isProcessingVerticalImagesBlock, it) -> {
                    it as ParagraphContent
                    val paragraph = it

                    val lines = textWrapper.wrapText(paragraph.text, normalWidthWords, paint)
                    if (doesParagraphOverflow(currentOverflowImageHeight, lineHeight, currentOverflowHeight, lines.size)) {
                        // Lines below the image go to the overflow paragraph, the others stay beside the image
                        var split: Pair<StringBuilder, StringBuilder> = Pair(StringBuilder(),StringBuilder())
                        // A line overflows when its bottom passes the image height plus one view
                        // margin: with the block at 200, lines of 50, spacing 10, image 300 and
                        // margin 16, lines end at 240, 290 and 340, so only the third overflows.
                        lines.forEachIndexed { i, c ->
                            if (currentOverflowHeight + lineHeight * (i + 1) - verticalImageHelper.bodyLineSpacing  > currentOverflowImageHeight + verticalImageHelper.viewMargin)
                                split = Pair(split.first, split.second.append(" $c"))
                            else
                                split = Pair(split.first.append(" $c"), split.second)
                        }
                        val overlap = ParagraphContent(it.id, split.first.toString())

                        // If even the first line falls below the image, the whole paragraph
                        // becomes the overflow paragraph; both parts keep the source id.
                        if (split.first.isNotEmpty())
                            textBelowCurrentImageOverFlow.add(overlap)

                        val followingParagraph = ParagraphContent(it.id, split.second.toString())

                        nextContent.paragraphs = textBelowCurrentImageOverFlow
                        nextContent.overFlowParagraph = followingParagraph

                        // The block is emitted and the state reset; normalWidthWords and the image
                        // height are overwritten when the next block opens.
                        firstPageContent.add(nextContent)


                        textBelowCurrentImageOverFlow = mutableListOf()
                        nextContent = OverFlowingContent()
                        currentOverflowHeight = 0
                        isProcessingVerticalImagesBlock = false
                    } else {
                        textBelowCurrentImageOverFlow.add(paragraph)
                        // A fitted paragraph advances the height by its lines plus two margins,
                        // e.g. 3 lines of 50 with margin 20 add 190.
                        currentOverflowHeight += lines.size * lineHeight + verticalImageHelper.paragraphMargin * 2
                    }
                }
                isFlushRequired(isProcessingVerticalImagesBlock, it) -> {
                    // A block closed without overflow emits its image and paragraphs unchanged,
                    // then the current item.
                    firstPageContent.add(nextContent.image)
                    textBelowCurrentImageOverFlow.forEach {
                        firstPageContent.add(it)
                    }

                    nextContent = OverFlowingContent()



                    normalWidthWords = 0
                    currentOverflowHeight = 0
                    currentOverflowImageHeight = 0


                    // The closing item is not tested again, so a vertical image right after a
                    // block opens no block.
                    firstPageContent.add(it)
                    textBelowCurrentImageOverFlow = mutableListOf()
                    isProcessingVerticalImagesBlock = false
                }
                else -> {
                    firstPageContent.add(it)
                }
            }
        }
        // A block still open at the end is emitted as its image and paragraphs when the stored
        // image's url is non-empty.
        if (nextContent.image.url.isNotEmpty()) {
            firstPageContent.add(nextContent.image)
            textBelowCurrentImageOverFlow.forEach {
                firstPageContent.add(it)
            }
        }

        return firstPageContent
    }
}
