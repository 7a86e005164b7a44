/*
 * Static setter that stores a LocalLinkMovementMethod straight into a JobTitleLeadMediaView's
 * package-visible field; a null is stored as is.
 */
package com.jaltevio.article.fragment.leadmedia;

import app.ui.base.LocalLinkMovementMethod;

public final
class LeadMediaCardFieldInjector
{
    public static
    void injectCardField(JobTitleLeadMediaView view , LocalLinkMovementMethod localLinkMovementMethod) {
        view.localLinkMovementMethod = localLinkMovementMethod;
    }
}
