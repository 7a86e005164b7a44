/*
 * Declares a read-only pair of Long start and end values.
 */
package app.content.repository

interface TimeRange {
    
    val start: Long
    
    val end: Long
}
