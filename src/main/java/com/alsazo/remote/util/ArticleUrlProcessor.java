package com.alsazo.remote.util;

import eo.a_2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleUrlProcessor {

  private static final String TAG = "ArticleUrlProcessor";
  private static final Pattern PATTERN_SCHEMA = Pattern.compile("^\\w+://.*");
  // Last run of digits in the path
  private static final Pattern PATTERN_ARTICLE_ID = Pattern.compile("(\\d+)(?!.*\\d)");
  // First run of at least three digits in the path
  private static final Pattern PATTERN_ARTICLE_ID_EXPRESS = Pattern.compile("(\\d{3,})");
  private String urlDomain;
  private String articleId;

  public ArticleUrlProcessor(String urlStr, String expressDomain) {
    final long startTime = System.currentTimeMillis();
    try {
      urlStr = validateSchema(urlStr);
      final URI url = new URI(urlStr);
      urlDomain = parseHostWithoutWwwPrefix(url.getHost());
      processArticleIdFromUrl(url.getPath(), expressDomain);
    } catch (IllegalArgumentException | URISyntaxException ex) {
      a_2.i("Could not parse article url: %s", urlStr);
      articleId = "";
      urlDomain = "";
    }
    a_2.a("Computed url in %s ms", System.currentTimeMillis() - startTime);
  }

  protected static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  private String parseArticleIdFromExpressUrl(String urlPath) {
    if (urlPath == null) {
      return "";
    }

    final Matcher matcher = PATTERN_ARTICLE_ID_EXPRESS.matcher(urlPath);
    if (matcher.find()) {
      return matcher.group();
    }
    return "";
  }

  private String parseArticleIdFromRegularUrl(String urlPath) {
    if (urlPath == null) {
      return "";
    }
    String articleId = "";
    final Matcher matcher = PATTERN_ARTICLE_ID.matcher(urlPath);
    // Only the final digit run can satisfy the lookahead, so /news/2021/a-4567 yields 4567. A path
    // with no digits keeps the empty string.
    while (matcher.find()) {
      articleId = matcher.group();
    }
    return articleId;
  }

  private String parseHostWithoutWwwPrefix(String url) {
    if (url == null) {
      return "";
    }
    final String wwwPrefix = "www.";
    return url.startsWith(wwwPrefix) ? url.substring(wwwPrefix.length()) : url;
  }

  private void processArticleIdFromUrl(String path, String expressDomain) {
    // For the path /news/2021/a-4567, the express rule returns 2021 and the regular rule returns
    // 4567.
    if (urlDomain.equals(expressDomain)) {
      articleId = parseArticleIdFromExpressUrl(path);
    } else {
      articleId = parseArticleIdFromRegularUrl(path);
    }
  }

  private static String validateSchema(String urlStr) throws IllegalArgumentException {
    if (urlStr == null || urlStr.isEmpty()) {
      throw new IllegalArgumentException("Empty url");
    }
    final Matcher matcherSchema = PATTERN_SCHEMA.matcher(urlStr);
    if (!matcherSchema.matches()) {
      urlStr = "http://" + urlStr;
    }
    return urlStr;
  }

  public String getArticleId() {
    return articleId;
  }

  public String getDomain() {
    return urlDomain;
  }

  public boolean hasArticleId() {
    return !isEmpty(articleId);
  }
}
