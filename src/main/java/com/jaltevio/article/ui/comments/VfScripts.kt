package com.jaltevio.article.ui.comments

import android.util.Base64

@Suppress("PropertyName")
object VfScripts {

    /**
     * Base64 lets arbitrary CSS sit inside a double-quoted JS string without escaping quotes,
     * backslashes or newlines; NO_WRAP keeps the encoded text on one line so the literal stays
     * valid.
     */
    private fun wrapInStyleScript(cssString: String): String {
        val base64String = Base64.encodeToString(cssString.toByteArray(), Base64.NO_WRAP)
        // The head element is looked up inside the callback, so it is resolved when the queued
        // function runs, not when the snippet is evaluated.
        return """
            window.vfQ = window.vfQ || [];
            window.vfQ.push(() => {
                var parent = document.getElementsByTagName('head').item(0);
                var style = document.createElement('style');
                style.type = 'text/css';
                style.innerHTML = window.atob("$base64String");
                parent.appendChild(style);
            });
         """.trimIndent()
    }

    /**
     * Works like wrapInStyleScript, but the decoded text becomes the body of a script element
     * appended to the body.
     */
    private fun wrapInScript(jsString: String) : String {
        val base64String = Base64.encodeToString(jsString.toByteArray(), Base64.NO_WRAP)
        return """
            window.vfQ = window.vfQ || [];
            window.vfQ.push(() => {
                var parent = document.getElementsByTagName('body').item(0);
                var script = document.createElement('script');
                script.innerHTML = window.atob("$base64String");
                parent.appendChild(script);
            });
        """.trimIndent()
    }

    /**
     * Paints the page black and overrides the widget's colour custom properties; !important makes
     * them win over the widget's own values.
     */
    private val themeCss =
    """
        body {
            background-color: #000000;
        }
        .vf3-comments {
            --background-color: #000000!important;
            --light-text-on-background-color: #828282!important;
            --dark-text-on-background-color: #ffffff!important;
        }
    """.trimIndent()

    /**
     * Hides the conversations footer, the share menu and the tray trigger.
     */
    private val hideChromeCss = """
        .vf3-conversations-footer {
            display: none !important;
        }
        .vf-share-menu {
            display: none !important;
        }
        .vf-tray-trigger {
            display: none !important;
        }
    """.trimIndent()

    fun getThemeStyleScript() = wrapInStyleScript(themeCss)

    /**
     * ${'$'} emits a literal dollar sign, so Kotlin does not read $subscribe as a template. Both
     * 'required' and 'needed' navigate to the same required URL.
     */
    fun getAuthSubscriptionScript() = """
            window.vf.${'$'}subscribe('authentication', 'signup', () => { window.location.replace( 'internalnotification://signup'); });
            window.vf.${'$'}subscribe('authentication', 'login', () => { window.location.replace( 'internalnotification://login'); });
            window.vf.${'$'}subscribe('authentication', 'required', () => { window.location.replace( 'internalnotification://required'); });
            window.vf.${'$'}subscribe('authentication', 'needed', () => { window.location.replace( 'internalnotification://required'); });
            window.vf.${'$'}subscribe('authentication', 'logout', () => { window.location.replace( 'internalnotification://logout'); });
            window.vf.${'$'}subscribe('commenting', 'loaded', () => { window.location.replace( 'internalnotification://loaded'); });
        """.trimIndent().let { wrapInScript(it) }

    /**
     * Not queued or wrapped: it runs as soon as it is evaluated and expects a head element to
     * exist. It also disables user zoom.
     */
    fun getViewportScript() = """
            var meta = document.createElement('meta');
            meta.name = 'viewport';
            meta.content = 'width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no';
            var head = document.getElementsByTagName('head')[0];
            head.appendChild(meta);
        """.trimIndent()

    fun getLogoutScript() = """
            window.vfQ = window.vfQ || [];
            window.vfQ.push(() => {
                window.vf.session.logout();
            });
        """.trimIndent()

    /**
     * Always logs out first and then logs in with the token. A failure in either step shows a
     * single alert.
     */
    fun getLoginScript(token: String) = """
            window.vfQ = window.vfQ || [];
            window.vfQ.push(() => {
               window.vf.session.logout()
                   .then(() => window.vf.session.login.loginRadius("$token"))
                   .catch(e => alert('We are unable to log you in so you can comment. Please try again, or continue reading the posts.'));
            });
                    """.trimIndent()

    private fun getHideChromeCss(): String {
        return hideChromeCss
    }

    fun getHideChromeScript() = wrapInStyleScript(getHideChromeCss())
    /**
     * Replaces the chevron-up icon with the given Base64 PNG, drawn at 12 by 12 px, and makes its
     * fill transparent.
     */
    fun getThumbsUpIconStyleScript(thumbsUpIconBase64: String): String {
        return """
.vf-icon_chevron-up {
    background: url('data:image/png;base64,$thumbsUpIconBase64') no-repeat center center;
    background-size: 12px 12px;
    fill: transparent !important;
}
        """.trimIndent().let { wrapInStyleScript(it) }
    }
}
