/*
 * Joins the article, article content and lead media injector interfaces with shared framework
 * interfaces into one empty abstract type.
 */
package app.di6;

public abstract class ArticleFragmentBase implements com.jaltevio.article.fragment.ArticleViewInjector, com.jaltevio.article.fragment.ArticleContentViewInjector, com.jaltevio.article.fragment.leadmedia.LeadMediaViewInjector, com.jaltevio.article.fragment.leadmedia.LeadMediaInjector, app.ui.base.Injector, kh.e, rh.a_2 {}
