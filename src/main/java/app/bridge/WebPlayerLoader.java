/*
 * Builds the web player's container page and loads it into the WebView. loadPlayer reads the
 * bundled manifest, drops blank and '#' lines, reduces each entry to its file name and hands the
 * list to loadWithScripts. That method reads the container HTML from assets and, for each manifest
 * name on an allow-list, injects a script tag before </head>; the list gains two extra scripts
 * each when the IMA or Chromecast classes are present. It then injects the encoded player key and
 * the analytics values, and loads the page under a fixed base URL, so relative script sources
 * resolve against it.
 */
package app.bridge;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.support.AssetUtils;
import app.support.ClassUtils;
import app.support.OptionalModule;

import app.webplayer.FallbackStrings;

import app.webview2.PlayerWebViewClient;

import app.analytics.AnalyticsSource;

import player.license.LicenseStore;

import app.json.AnalyticsEncoder;

import app.crypto.KeyCipher;

public final class WebPlayerLoader {
   private final Context context;
   private final WebView webView;
   private final PlayerWebViewClient configProvider;
   private final FallbackStrings keyProvider;
   private final AnalyticsSource analyticsProvider;
   private final LicenseStore deviceInfo;
   private final KeyCipher encryptor;
   private final AssetUtils assetLoader;
   private final AnalyticsEncoder analyticsEncoder;

   public WebPlayerLoader(Context context, WebView webView, PlayerWebViewClient configProvider, FallbackStrings keyProvider,
                          AnalyticsSource analyticsProvider, LicenseStore deviceInfo, KeyCipher encryptor, AssetUtils assetLoader, AnalyticsEncoder analyticsEncoder) {
      this.context = context;
      this.webView = webView;
      this.configProvider = configProvider;
      this.keyProvider = keyProvider;
      this.analyticsProvider = analyticsProvider;
      this.deviceInfo = deviceInfo;
      this.encryptor = encryptor;
      this.assetLoader = assetLoader;
      this.analyticsEncoder = analyticsEncoder;
   }

   // Strips the directory part from each manifest entry
   private static List<String> fileNames(List<String> paths) {
      ArrayList names = new ArrayList();
      Iterator iterator = paths.iterator();

      while(iterator.hasNext()) {
         String path = (String)iterator.next();
         // lastIndexOf returns -1 when there is no slash, so a bare name is kept whole;
         // 'js/vast.js' becomes 'vast.js'.
         names.add(path.substring(path.lastIndexOf("/") + 1));
      }

      return names;
   }

   // Builds the container page with the allowed scripts, the player key and the analytics values
   private void loadWithScripts(List<String> scripts) {
      String license = this.deviceInfo.getLicense(context);
      String baseUrl = "https://intercept.jw" + "/assets/jwplayer" + "/jwplayer_container_debug.html";
      String html = AssetUtils.readText(context, "jwplayer/jwplayer_container_debug.html");
      ArrayList allowedScripts = new ArrayList();
      allowedScripts.add("mobile_workarounds.js");
      allowedScripts.add("jwplayer.js");
      allowedScripts.add("jwplayer.core.js");
      allowedScripts.add("vast.js");
      allowedScripts.add("jwpsrv.js");
      allowedScripts.add("html5_provider_mobile.js");
      allowedScripts.add("native_provider_pool.js");
      allowedScripts.add("native-playlistItem-callback.js");
      allowedScripts.add("related-sdk.js");
      allowedScripts.add("skippable-ad-vmap-extension.js");
      // Availability is cached on the enum constant: the class lookup runs only while available is
      // false, and once found it stays true.
      OptionalModule module = OptionalModule.IMA;
      if (!module.available) {
         module.available = ClassUtils.exists(module.className);
      }

      if (module.available) {
         allowedScripts.add("dai-plugin-sdk.js");
         allowedScripts.add("ima-plugin-sdk.js");
      }

      module = OptionalModule.CHROMECAST;
      if (!module.available) {
         module.available = ClassUtils.exists(module.className);
      }

      if (module.available) {
         allowedScripts.add("casting-provider-sdk.js");
         allowedScripts.add("casting-plugin-sdk.js");
      }

      for (String script : scripts) {
         if (allowedScripts.contains(script)) {
            // Each replace puts the new tag in front of </head> and keeps </head> after it, so the
            // tags end up in manifest order; names not on the allow-list are left out.
            html = html.replace("</head>", "<script type=\"" + "text/javascript" + "\" src=\"" + script + "\"></script></head>");
         }
      }

      StringBuilder keyScript = new StringBuilder("<script>jwplayer.key='");
      // The license and the first fallback string are combined, encrypted with the second fallback
      // string, and Base64-encoded without line wraps (flag 2 is NO_WRAP).
      byte[] keyBytes = KeyCipher.encrypt(KeyCipher.combine(license, this.keyProvider.getFirstFallback()), this.keyProvider.getSecondFallback());
      String encodedKey;
      if (keyBytes == null) {
         encodedKey = null;
      }
      else {
         encodedKey = Base64.encodeToString(keyBytes, 2);
      }

      html = html.replace("</head>", keyScript.append(encodedKey).append("';</script></head>").toString());
      String analyticsJson = this.analyticsEncoder.encode(this.analyticsProvider).toString();
      // The script string already ends with </head>, so this replace puts the closing tag back
      // after the injected script.
      String analyticsScript = "<script>" + "analyticsValues" + "=" + analyticsJson + ";</script></head>";
      html = html.replace("</head>", analyticsScript);
      // Loaded as UTF-8 text/html, with about:blank as the history URL.
      this.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", "about:blank");
   }

   public final void loadPlayer() {
      List lines = AssetUtils.readLines(this.context, "jwplayer/manifest");
      List entries = new ArrayList();
      Iterator iterator = lines.iterator();

      // Skips empty lines and comment lines starting with '#'
      while(true) {
         String line;
         do {
            if (!iterator.hasNext()) {
               // Reached when the manifest runs out: all kept entries are passed on together.
               this.loadWithScripts(fileNames(entries));
               return;
            }

            line = (String)iterator.next();
         } while(line.isEmpty());

         // A non-empty line starting with '#' is skipped; any other line is kept exactly as read.
         if (!line.startsWith("#")) {
            entries.add(line);
         }
      }
   }
}
