/*
 * Ordinals double as the adapter's view-type ids, so reordering changes them.
 */
package app.topics.adapter

enum class ViewType {
    ADD_TOPIC_HEADER,
    ADD_TOPIC_ITEM
}
