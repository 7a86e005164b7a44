/*
 * Builds the navigation directions for four article actions: comments, gallery, JW video and
 * YouTube video. Each factory function in the companion object wraps its arguments in a private
 * NavDirections class, and that class pairs a ViewIds action id with a Bundle. The Bundle is
 * rebuilt on every read of `arguments`. For model types, a runtime check on the declared class
 * decides between putParcelable and putSerializable, and the getter throws if the class implements
 * neither interface. Each direction class compares by value and prints its fields in toString.
 */
package com.jaltevio.article.ui.wrapper

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.resources.ViewIds
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.content.Content
import java.io.Serializable

internal class ArticleNavDirections {
    /**
     * The companion is named Factory, so callers can write
     * ArticleNavDirections.actionComments(...) directly. Each call returns a new instance and does
     * no validation of its inputs.
     */
    public companion object Factory {
        public fun actionComments(url: String, redirectToComments: Boolean):
                NavDirections = ActionCommentsDirections(url, redirectToComments)

        public fun actionGallery(content: Content, topicName: String): NavDirections =
            ActionGalleryDirections(content, topicName)

        /**
         * A null topic is accepted here and later written into the bundle as a null entry under
         * "topic".
         */
        public fun actionJwVideo(
            articleUi: ArticleUi,
            topic: Topic?,
            content: Content
        ): NavDirections =
            ActionJwVideoDirections(articleUi, topic, content)

        public fun actionYoutubeVideo(
            articleUi: ArticleUi,
            topic: Topic?,
            content: Content
        ): NavDirections = ActionYoutubeVideoDirections(articleUi, topic, content)
    }

    private class ActionCommentsDirections(
        private val url: String,
        private val redirectToComments: Boolean
    ) : NavDirections {
        /**
         * The action id is read from ViewIds on every access and is not stored in the instance.
         */
        override val actionId: Int get() = ViewIds.actionComments

        /**
         * Each read builds a fresh Bundle, so changes a caller makes to a returned bundle never
         * reach this instance or later reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("url", this.url)
            result.putBoolean("redirectToComments", this.redirectToComments)
            return result
        }

        /**
         * Equality needs both fields to match, so the same url with a different redirectToComments
         * flag gives two distinct directions.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionCommentsDirections) return false
            if (this.url != other.url) return false
            if (this.redirectToComments != other.redirectToComments) return false
            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            // The flag adds 1 for true and 0 for false. For url "a", whose hashCode is 97, the
            // result is 31 * 97 + 1 = 3008, or 3007 when the flag is false.
            result = 31 * result + if (redirectToComments) 1 else 0
            return result
        }

        override fun toString(): String =
            "ActionComments(url=${url}, redirectToComments=$redirectToComments)"
    }

    private class ActionGalleryDirections(
        private val content: Content,
        private val topicName: String
    ) : NavDirections {
        override val actionId: Int get() = ViewIds.actionGallery

        override val arguments: Bundle get() {
            val result = Bundle()
            // The check looks at the declared class Content, not at the runtime object, so every
            // instance takes the same branch. If Content implements neither interface,
            // construction still succeeds but every read of arguments throws.
            if (Parcelable::class.java.isAssignableFrom(Content::class.java)) {
                result.putParcelable("content", this.content as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Content::class.java)) {
                result.putSerializable("content", this.content as Serializable)
            } else {
                throw UnsupportedOperationException(Content::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            // The topic name is stored as a plain string under "topicName", after "content", and
            // is never checked for emptiness.
            result.putString("topicName", this.topicName)
            return result
        }

        /**
         * Whether two gallery directions are equal depends on Content's own equals implementation.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGalleryDirections) return false
            if (this.content != other.content) return false
            if (this.topicName != other.topicName) return false
            return true
        }

        override fun hashCode(): Int {
            var result = content.hashCode()
            result = 31 * result + topicName.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionGallery(content=${content}, topicName=${topicName})"
    }

    /**
     * Carries three values, and all three are written to the bundle. The order is articleUi, then
     * topic, then content, so a failing type check on an earlier value stops the later ones from
     * being added.
     */
    private class ActionJwVideoDirections(
        private val articleUi: ArticleUi,
        private val topic: Topic?,
        private val content: Content
    ) : NavDirections {
        override val actionId: Int get() = ViewIds.actionJwVideo

        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putParcelable("articleUi", this.articleUi as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putSerializable("articleUi", this.articleUi as Serializable)
            } else {
                throw UnsupportedOperationException(ArticleUi::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            // The nullable casts `as Parcelable?` and `as Serializable?` let a null topic pass, so
            // the key "topic" is present with a null value rather than left out.
            if (Parcelable::class.java.isAssignableFrom(Topic::class.java)) {
                result.putParcelable("topic", this.topic as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Topic::class.java)) {
                result.putSerializable("topic", this.topic as Serializable?)
            } else {
                throw UnsupportedOperationException(Topic::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            if (Parcelable::class.java.isAssignableFrom(Content::class.java)) {
                result.putParcelable("content", this.content as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Content::class.java)) {
                result.putSerializable("content", this.content as Serializable)
            } else {
                throw UnsupportedOperationException(Content::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionJwVideoDirections) return false
            if (this.articleUi != other.articleUi) return false
            if (this.topic != other.topic) return false
            if (this.content != other.content) return false
            return true
        }

        override fun hashCode(): Int {
            var result = articleUi.hashCode()
            // A null topic adds 0. With articleUi hash h and content hash c, the result is (31 * h
            // + 0) * 31 + c = 961h + c, and Int overflow wraps silently.
            result = 31 * result + (topic?.hashCode() ?: 0)
            result = 31 * result + content.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionJwVideo(articleUi=${articleUi}, topic=${topic}, content=${content})"
    }

    /**
     * Uses the same bundle keys and type checks as ActionJwVideoDirections. Only the action id,
     * the class that equals tests for and the toString prefix differ.
     */
    private class ActionYoutubeVideoDirections(
        private val articleUi: ArticleUi,
        private val topic: Topic?,
        private val content: Content
    ) : NavDirections {
        override val actionId: Int get() = ViewIds.actionYoutubeVideo

        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putParcelable("articleUi", this.articleUi as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ArticleUi::class.java)) {
                result.putSerializable("articleUi", this.articleUi as Serializable)
            } else {
                throw UnsupportedOperationException(ArticleUi::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            if (Parcelable::class.java.isAssignableFrom(Topic::class.java)) {
                result.putParcelable("topic", this.topic as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Topic::class.java)) {
                result.putSerializable("topic", this.topic as Serializable?)
            } else {
                throw UnsupportedOperationException(Topic::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            if (Parcelable::class.java.isAssignableFrom(Content::class.java)) {
                result.putParcelable("content", this.content as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Content::class.java)) {
                result.putSerializable("content", this.content as Serializable)
            } else {
                throw UnsupportedOperationException(Content::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }

            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Because of this `is` check, a YouTube direction is never equal to a JW direction,
            // even when all three values match.
            if (other !is ActionYoutubeVideoDirections) return false
            if (this.articleUi != other.articleUi) return false
            if (this.topic != other.topic) return false
            if (this.content != other.content) return false
            return true
        }

        override fun hashCode(): Int {
            var result = articleUi.hashCode()
            result = 31 * result + (topic?.hashCode() ?: 0)
            result = 31 * result + content.hashCode()
            return result
        }

        override fun toString(): String =
            "ActionYoutubeVideo(articleUi=${articleUi}, topic=${topic}, content=${content})"
    }
}
