/*
 * Injection entry point for MirrorWebView, reached by casting the generated component to this
 * type.
 */
package com.jaltevio.article.fragment;

/**
 * Implemented by the generated component to inject the dependencies of MirrorWebView; the cast in
 * HiltWebView relies on that.
 */
public interface LoginEmailStore {

    void inject(MirrorWebView webView);
}
