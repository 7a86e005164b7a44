/*
 * Declares an open base class with no members, for other classes to extend.
 */
package app.topic.ui

open class TeaserSpecHolder
