/*
 * Injection entry point through which OpinionLeadMediaView gets its dependencies.
 */
package com.jaltevio.article.fragment.leadmedia;

/**
 * Implemented by the generated component; the cast in HiltLeadMediaView relies on that.
 */
public
interface OpinionLeadMediaViewInjector
{
    void inject(OpinionLeadMediaView view);
}
