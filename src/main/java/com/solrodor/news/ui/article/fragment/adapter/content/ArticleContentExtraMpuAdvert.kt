/*
 * A marker Content item of type "article-detail-extra-mpu" with no fields.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

internal class ArticleContentExtraMpuAdvert : Content("article-detail-extra-mpu")
