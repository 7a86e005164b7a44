/*
 * Breaks text into lines that stay narrower than a pixel width, as measured by a Paint. wrapText
 * strips HTML with HtmlFormatter, splits the text on each whitespace character and passes the
 * words to addWordToLine. That method grows a shared currentLine and flushes it into the result
 * when it overflows. A word that is too wide alone is first cut into chunks by wrapWord.
 */
package com.jaltevio.article.fragment

import android.graphics.Paint
import android.text.TextUtils
import app.html.HtmlFormatter

internal class TextWrapper {

    private fun addWordToLine(
            wordWidth: Int,
            textPaint: Paint,
            lines: ArrayList<String>,
            currentLine: ArrayList<String>,
            s: String
    ) {
        currentLine.add(s)
        val joined = TextUtils.join(" ", currentLine)
        // Adding s made the line reach the width, so the line without s is flushed and s starts
        // the next one. For example, at width 100, "aa bb" measures 90; adding "cc" gives 130, so
        // "aa bb" is flushed.
        if (textPaint.measureText(joined) >= wordWidth) {
            currentLine.removeAt(currentLine.size - 1)
            lines.add(TextUtils.join(" ", currentLine))
            currentLine.clear()
            currentLine.add(s)
        }
    }

    private fun wrapWord(word: String, wordWidth: Int, textPaint: Paint): List<String> {
        if (TextUtils.isEmpty(word) || textPaint.measureText(word) <= wordWidth) {
            return listOf(word)
        }

        val subs: MutableList<String> = mutableListOf()
        var measuredText: Float
        var substring: String
        val length = word.length

        var loopInt = 0

        for (i in 1..length) {
            substring = word.substring(loopInt, i)
            measuredText = textPaint.measureText(substring)

            // The chunk from loopInt to i reached the width, so the chunk minus its last character
            // is kept and the next chunk starts at that character.
            if (measuredText >= wordWidth) {
                substring = word.substring(loopInt, i - 1)
                subs.add(substring)
                loopInt = i - 1
            }

            if (i == word.length) {
                substring = word.substring(loopInt, i)
                subs.add(substring)
            }
        }

        return subs
    }

    fun wrapText(text: String, wordWidth: Int, textPaint: Paint): List<String> {
        val result = ArrayList<String>()
        val currentLine = ArrayList<String>()
        val parsed = HtmlFormatter.format(text, 0, 0)
        Regex("\\s").split(parsed, 0).toTypedArray().forEach {
            // The test is strict here, while wrapWord allows equality, so a word exactly the width
            // comes back from wrapWord whole.
            if (textPaint.measureText(it) < wordWidth) {
                addWordToLine(wordWidth, textPaint, result, currentLine, it)
            } else {
                wrapWord(it, wordWidth, textPaint).forEach { subWord ->
                    addWordToLine(wordWidth, textPaint, result, currentLine, subWord)
                }
            }
        }
        if (currentLine.isNotEmpty()) {
            result.add(TextUtils.join(" ", currentLine))
        }
        return result
    }
}
