/*
 * Two static setters for a LeadMediaView: one writes a FlavorConfig into flavorConfig, the other
 * an AppConfig into configRepository. Each touches one field and checks nothing, so they can run
 * in any order.
 */
package com.jaltevio.article.fragment.leadmedia;

import config.teaser.FlavorConfig;
import app.content.repository.AppConfig;

public final
class LeadMediaViewFieldInjector
{
    public static
    void injectViewModel(LeadMediaView view , FlavorConfig flavorConfigUseCase) {
        view.flavorConfig = flavorConfigUseCase;
    }
    
    public static
    void injectViewEventHandler(LeadMediaView view , AppConfig configRepository) {
        view.configRepository = configRepository;
    }
    
}
