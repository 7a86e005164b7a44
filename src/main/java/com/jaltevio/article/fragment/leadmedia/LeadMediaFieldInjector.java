/*
 * Static setter that stores a LocalLinkMovementMethod straight into an OpinionLeadMediaView's
 * package-visible field; a null is stored as is.
 */
package com.jaltevio.article.fragment.leadmedia;

import app.ui.base.LocalLinkMovementMethod;

public final
class LeadMediaFieldInjector
{
    public static
    void injectMediaField(OpinionLeadMediaView view , LocalLinkMovementMethod localLinkMovementMethod) {
        view.localLinkMovementMethod = localLinkMovementMethod;
    }
}
