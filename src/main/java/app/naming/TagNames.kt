/*
 * Prefixes the id as it is, so -3 gives "_tag_-3".
 */
package app.naming

/**
 * Names a tag's topic: the topic key under which a tag is selected and opened, e.g. "_tag_42".
 */
object TagNames {
    fun nameFor(tagId: Int): String = "_tag_$tagId"
}
