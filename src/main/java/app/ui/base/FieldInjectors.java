/*
 * Each static method copies one supplied dependency straight into the matching field of an
 * OverFlowingContentView; callers choose which fields to set and in what order, and nothing here
 * checks for null.
 */
package app.ui.base;

import image.SizeEstimator;

/**
 * Assigns injected dependencies to the fields of {@link OverFlowingContentView}.
 */
public final class FieldInjectors {

    public static void injectLocalLinkMovementMethod(OverFlowingContentView instance, LocalLinkMovementMethod localLinkMovementMethod) {
        instance.localLinkMovementMethod = localLinkMovementMethod;
    }

    public static void injectPlaceholderSizeEstimation(OverFlowingContentView instance, SizeEstimator placeholderSizeEstimation) {
        instance.placeholderSizeEstimation = placeholderSizeEstimation;
    }
}
