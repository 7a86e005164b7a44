/*
 * Decides whether a factbox's sponsorship line is shown: the flag must convert to true, and both
 * text and type must be non-empty.
 */
package app.article.holder

import com.jaltevio.domain.model.content.FactboxContent

private fun FactboxContent.isFlagEnabled(): Boolean {
    return flag.toBoolean()
}

private fun FactboxContent.hasRequiredFields(): Boolean {
    return isFlagEnabled() && text.isNotEmpty() && type.isNotEmpty()
}

fun FactboxContent.isValidFactbox(): Boolean {
    return hasRequiredFields()
}
