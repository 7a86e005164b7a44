package video

import com.jaltevio.domain.model.content.Content

/** An article's lead video plays in no player the app has. */
class UnsupportedVideoException(publication: String?, articleId: String, content: Content?) :
    Exception("Unsupported video in article $articleId ($publication): $content")
