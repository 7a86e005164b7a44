/*
 * Static helpers that each store one dependency straight into a package-visible field of a
 * MainActivity without any checks, so a null argument leaves that field null. Each setter writes a
 * different field, so they can run in any order.
 */
package com.jaltevio.main.ui.main;

import auth.LoginRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import app.content.repository.AppConfig;

import app.mediaplayer.MediaBrowserController;

import link.navigation.UmpNavigation;

import app.navigation3.PlayerEngine;

import app.update.AppUpdater;

/**
 * Sets the injected fields of a {@link MainActivity}.
 */
public final class MainActivityFieldSetters {
    public static void injectConfigRepository(MainActivity activity, AppConfig configRepository) {
        // Overwrites any value already present; nothing records whether a setter has run.
        activity.configRepository = configRepository;
    }

    public static void injectIoContext(MainActivity activity, CoroutineDispatcher ioContext) {
        activity.ioContext = ioContext;
    }

    public static void injectLinkDispatcherDelegate(MainActivity activity, PlayerEngine linkDispatcherDelegate) {
        activity.linkDispatcherDelegate = linkDispatcherDelegate;
    }

    public static void injectLoginRepository(MainActivity activity, LoginRepository loginRepository) {
        activity.loginRepository = loginRepository;
    }

    public static void injectPodcastMediaController(MainActivity activity, MediaBrowserController podcastMediaController) {
        activity.podcastMediaController = podcastMediaController;
    }

    public static void injectAppUpdateManager(MainActivity activity, AppUpdater appUpdateManager) {
        // The field written is reachAppUpdateManager, which is not named after the parameter.
        activity.reachAppUpdateManager = appUpdateManager;
    }

    public static void injectUmpNavigatable(MainActivity activity, UmpNavigation umpNavigatable) {
        activity.umpNavigatable = umpNavigatable;
    }
}
