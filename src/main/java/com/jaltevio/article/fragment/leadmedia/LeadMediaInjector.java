/*
 * Contract that HiltLeadMediaCard casts the view component to, so it can inject a
 * JobTitleLeadMediaView.
 */
package com.jaltevio.article.fragment.leadmedia;

public
interface LeadMediaInjector
{
    void injectLeadMediaCard(JobTitleLeadMediaView view);
}
