/*
 * Contract that HiltCommentsFragment casts its component to in order to inject a
 * VfCommentsFragment.
 */
package com.jaltevio.article.ui.comments;

public
interface CommentsFragmentInjector
{
    void injectFragment(VfCommentsFragment vfCommentsFragment);
}
