// Stands in for the app's content API (config, home, topics, teaser and podcast documents, episode audio, server time), the text-to-speech service and the comments API, which can't be reached from here.
package contentserver;

import app.comments.network.NetworkModule;
import app.content.repository.PreferencesAppConfig;
import app.migration.MeteredPaywallAccessor;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import texttospeech.request.ArticleStatusRequest;

/**
 * Serves the content API on 127.0.0.1 at an ephemeral port, from the JSON files of a data folder
 * (by default stubs/contentserver/data):
 * <ul>
 *   <li>GET /v1/publications/{publicationId}/app, /home, /topics: app.json, home.json, topics.json;</li>
 *   <li>GET /list/{configId}/topics/{topicKey}: teasers/{topicKey}.json, with an ETag, and 304 when
 *   If-None-Match carries it;</li>
 *   <li>GET /list/{configId}/tags/{tagId}: a tag's teaser list, the articles of the teaser files whose
 *   searchTags hold that tag_id (404 when none do);</li>
 *   <li>GET /list/{configId}/authors/{authorId}: an author's teaser list, the articles naming that author, as a tag's;</li>
 *   <li>GET /article/{configId}/articles/{articleId}: the article of that id found in the teaser files;</li>
 *   <li>GET /article/{configId}/authors/{authorId}: that author's page, from the authors of the
 *   articles in the teaser files.</li>
 *   <li>POST /list: My News' latest news, the articles of the topics' and authors' list urls the body
 *   names (an author's list, list/{configId}/authors/{authorId}, holds the articles naming that author);</li>
 *   <li>GET /list/{configId}/digest: the news digest, digest.json's summary with the articles of its
 *   articleIds (each as the teaser files hold it), with an ETag;</li>
 *   <li>GET /podcasts/{publicationId}: podcasts.json, the podcast shows and their episodes;</li>
 *   <li>GET /audio/{name}.mp3: the episode audio file audio/{name}.mp3;</li>
 *   <li>GET /article/{publication}/{articleId}/text-to-speech/status/v1 and .../metadata/v1: the text-to-speech
 *   service's status and metadata of the articles texttospeech.json holds;</li>
 *   <li>GET /v1/time: the server time the metered paywall measures its period against, this machine's clock;</li>
 *   <li>GET /v4/livecomments/{siteId}/contentcontainer/id?container_id={id} and /v4/livecomments/{siteId}/{uuid}/comments/count:
 *   the comments API's container and comment count, from comments.json;</li>
 *   <li>POST /v4/livecomments/{siteId}/content-containers/comment-count-and-status/by-container-ids: the comment
 *   count of each container id the body lists that comments.json holds.</li>
 * </ul>
 * In every document "{{baseUrl}}" becomes this server's own base URL (from the request's Host) and
 * "{{publicationId}}" the publication id of the path. Anything else answers 404; other methods 405.
 * {@link #pointAppHere()} sets the setting that points the app's content API base URL at the server.
 */
public final class ContentServer {

    private static final Pattern CONFIG = Pattern.compile("^/v1/publications/([^/]+)/(app|home|topics)$");
    private static final Pattern TOPIC = Pattern.compile("^/list/([^/]+)/topics/([A-Za-z0-9_-]+)$");
    // The app asks for articles under its config id, "{platform}/{publicationId}".
    private static final Pattern ARTICLE = Pattern.compile("^/article/(?:[^/]+/)?([^/]+)/articles/(\\d+)$");
    private static final Pattern LATEST = Pattern.compile("^/list/?$");
    private static final Pattern AUTHOR = Pattern.compile("^/article/(?:[^/]+/)?([^/]+)/authors/(\\d+)$");
    // A followed author's list, as My News names it among the topics' list urls.
    private static final Pattern AUTHOR_LIST = Pattern.compile("^/list/(?:[^/]+/)?([^/]+)/authors/(\\d+)$");
    // A tag's topic page: the articles whose search tags hold the tag id.
    private static final Pattern TAG_LIST = Pattern.compile("^/list/(?:[^/]+/)?([^/]+)/tags/(\\d+)$");
    private static final Pattern DIGEST = Pattern.compile("^/list/([^/]+)/digest$");
    private static final Pattern PODCASTS = Pattern.compile("^/podcasts/([^/]+)$");
    private static final Pattern AUDIO = Pattern.compile("^/audio/([A-Za-z0-9_-]+\\.mp3)$");
    // The text-to-speech service, under the article base URL the text-to-speech setting names.
    private static final Pattern SPEECH = Pattern.compile("^/article/([^/]+)/(\\d+)/text-to-speech/(status|metadata)/v1$");
    private static final Pattern TIME = Pattern.compile("^/v1/time$");
    // The comments API (Viafoura's live comments): a content container by its id, and its comment count.
    private static final Pattern COMMENTS_CONTAINER = Pattern.compile("^/v4/livecomments/[^/]+/contentcontainer/id$");
    private static final Pattern COMMENTS_COUNT = Pattern.compile("^/v4/livecomments/[^/]+/([0-9a-f-]+)/comments/count$");
    private static final Pattern COMMENTS_BULK = Pattern.compile("^/v4/livecomments/[^/]+/content-containers/comment-count-and-status/by-container-ids$");

    private final Path dataDir;
    private HttpServer server;

    public ContentServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public ContentServer() {
        this(Paths.get("stubs", "contentserver", "data"));
    }

    public synchronized ContentServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The base URL the server listens on, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Points the app's content API base URL at this server (the app.content.baseUrl system property), and with it
     * the text-to-speech service, the metered paywall's server time and the comments API.
     */
    public ContentServer pointAppHere() {
        System.setProperty(PreferencesAppConfig.BASE_URL_PROPERTY, baseUrl());
        System.setProperty(ArticleStatusRequest.BASE_URL_PROPERTY, baseUrl() + "article/");
        System.setProperty(MeteredPaywallAccessor.TIME_URL_PROPERTY, baseUrl() + "v1/time");
        System.setProperty(NetworkModule.BASE_URL_PROPERTY, baseUrl());
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod()) && LATEST.matcher(exchange.getRequestURI().getPath()).matches()) {
                sendLatestNews(exchange);
                return;
            }
            if ("POST".equals(exchange.getRequestMethod()) && COMMENTS_BULK.matcher(exchange.getRequestURI().getPath()).matches()) {
                sendBulkComments(exchange);
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, null, null);
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";

            Matcher m;
            if ((m = CONFIG.matcher(path)).matches()) {
                sendDocument(exchange, dataDir.resolve(m.group(2) + ".json"), base, m.group(1));
            } else if ((m = TOPIC.matcher(path)).matches()) {
                sendDocument(exchange, dataDir.resolve("teasers").resolve(m.group(2) + ".json"), base, m.group(1));
            } else if ((m = ARTICLE.matcher(path)).matches()) {
                JsonObject article = findArticle(Long.parseLong(m.group(2)));
                if (article == null) {
                    send(exchange, 404, null, null);
                } else {
                    String body = fill(article.toString(), base, m.group(1));
                    send(exchange, 200, body, null);
                }
            } else if ((m = AUTHOR.matcher(path)).matches()) {
                JsonObject author = findAuthor(Long.parseLong(m.group(2)));
                send(exchange, author == null ? 404 : 200, author == null ? null : fill(author.toString(), base, m.group(1)), null);
            } else if ((m = TAG_LIST.matcher(path)).matches() || (m = AUTHOR_LIST.matcher(path)).matches()) {
                JsonArray tagged = m.pattern() == TAG_LIST
                        ? articlesWith("searchTags", "tag_id", Long.parseLong(m.group(2)))
                        : articlesWith("authors", "id", Long.parseLong(m.group(2)));
                JsonObject list = new JsonObject();
                list.add("included", tagged);
                send(exchange, tagged.isEmpty() ? 404 : 200, tagged.isEmpty() ? null : fill(list.toString(), base, m.group(1)), null);
            } else if ((m = DIGEST.matcher(path)).matches()) {
                sendDigest(exchange, base, m.group(1));
            } else if ((m = PODCASTS.matcher(path)).matches()) {
                sendDocument(exchange, dataDir.resolve("podcasts.json"), base, m.group(1));
            } else if ((m = AUDIO.matcher(path)).matches()) {
                sendAudio(exchange, dataDir.resolve("audio").resolve(m.group(1)));
            } else if ((m = SPEECH.matcher(path)).matches()) {
                sendSpeech(exchange, base, m.group(1), m.group(2), m.group(3));
            } else if (COMMENTS_CONTAINER.matcher(path).matches()) {
                String query = exchange.getRequestURI().getQuery();
                sendComments(exchange, "content_container_uuid", query == null ? "" : query.replaceFirst("^container_id=", ""), null);
            } else if ((m = COMMENTS_COUNT.matcher(path)).matches()) {
                sendComments(exchange, "total", null, m.group(1));
            } else if (TIME.matcher(path).matches()) {
                JsonObject time = new JsonObject();
                time.addProperty("serverTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                send(exchange, 200, time.toString(), null);
            } else {
                send(exchange, 404, null, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, null, null);
        } finally {
            exchange.close();
        }
    }

    /**
     * My News' latest news: the body names the followed topics' list urls; the answer holds the
     * articles of each topic the data has, newest first.
     */
    private void sendLatestNews(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
        JsonObject request = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        java.util.List<JsonElement> articles = new java.util.ArrayList<>();
        String publicationId = "";
        for (JsonElement url : request.getAsJsonArray("urls")) {
            String urlPath = java.net.URI.create(url.getAsString()).getPath();
            Matcher m = TOPIC.matcher(urlPath);
            Matcher author = AUTHOR_LIST.matcher(urlPath);
            if (author.matches()) {
                publicationId = author.group(1);
                articlesWith("authors", "id", Long.parseLong(author.group(2))).forEach(articles::add);
                continue;
            }
            if (!m.matches()) continue;
            publicationId = m.group(1);
            Path file = dataDir.resolve("teasers").resolve(m.group(2) + ".json");
            if (!Files.isRegularFile(file)) continue;
            JsonElement included = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                    .getAsJsonObject().get("included");
            if (included != null && included.isJsonArray()) included.getAsJsonArray().forEach(articles::add);
        }
        articles.sort(java.util.Comparator.comparing((JsonElement a) -> a.getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("attributes").get("publishedDate").getAsString()).reversed());
        JsonArray list = new JsonArray();
        articles.forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("articles", list);
        body.add("allPaginationOffsets", new JsonArray());
        send(exchange, 200, fill(body.toString(), base, publicationId), null);
    }

    /** The digest: digest.json's summary and, in "included", the article of each of its articleIds. */
    private void sendDigest(HttpExchange exchange, String base, String publicationId) throws IOException {
        Path file = dataDir.resolve("digest.json");
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, null, null);
            return;
        }
        JsonObject digest = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray included = new JsonArray();
        for (JsonElement id : digest.getAsJsonArray("articleIds")) {
            JsonObject article = findArticle(id.getAsLong());
            if (article != null) included.add(article);
        }
        JsonObject body = new JsonObject();
        body.add("summary", digest.get("summary"));
        body.add("included", included);
        String text = fill(body.toString(), base, publicationId);
        send(exchange, 200, text, "\"" + sha1(text) + "\"");
    }

    private void sendDocument(HttpExchange exchange, Path file, String base, String publicationId) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, null, null);
            return;
        }
        String body = fill(Files.readString(file, StandardCharsets.UTF_8), base, publicationId);
        String eTag = "\"" + sha1(body) + "\"";
        if (eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            send(exchange, 304, null, eTag);
        } else {
            send(exchange, 200, body, eTag);
        }
    }

    private void sendAudio(HttpExchange exchange, Path file) throws IOException {
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, null, null);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The text-to-speech service: for an article that texttospeech.json holds, its status ("Completed", with the
     * URL of its metadata as info) or its metadata (the urls of its artwork and audio); 404 for any other article.
     */
    private void sendSpeech(HttpExchange exchange, String base, String publication, String articleId, String part) throws IOException {
        Path file = dataDir.resolve("texttospeech.json");
        JsonElement urls = Files.isRegularFile(file)
                ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("articles").get(articleId)
                : null;
        if (urls == null) {
            send(exchange, 404, null, null);
            return;
        }
        JsonObject body = new JsonObject();
        if ("status".equals(part)) {
            body.addProperty("status", "Completed");
            body.addProperty("info", base + "article/" + publication + "/" + articleId + "/text-to-speech/metadata/v1");
        } else {
            body.add("urls", urls);
        }
        send(exchange, 200, fill(body.toString(), base, publication), null);
    }

    /**
     * The comments API, from comments.json's comment count of each content container: a container's uuid (named
     * from its id) by its container id, or the count of the container of that uuid; 404 for a container it lacks.
     */
    private void sendComments(HttpExchange exchange, String field, String containerId, String uuid) throws IOException {
        JsonObject containers = commentContainers();
        for (String id : containers.keySet()) {
            String idUuid = java.util.UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString();
            if (id.equals(containerId) || idUuid.equals(uuid)) {
                JsonObject body = new JsonObject();
                if (uuid == null) body.addProperty(field, idUuid); else body.add(field, containers.get(id));
                send(exchange, 200, body.toString(), null);
                return;
            }
        }
        send(exchange, 404, null, null);
    }

    /** comments.json's comment counts by container id; none when the file is missing. */
    private JsonObject commentContainers() throws IOException {
        Path file = dataDir.resolve("comments.json");
        return Files.isRegularFile(file)
                ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("containers")
                : new JsonObject();
    }

    /** The comment counts of the container ids the body lists, as comments.json holds them. */
    private void sendBulkComments(HttpExchange exchange) throws IOException {
        JsonObject containers = commentContainers();
        JsonArray counts = new JsonArray();
        for (JsonElement id : JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (!containers.has(id.getAsString())) continue;
            JsonObject count = new JsonObject();
            count.add("containerId", id);
            count.add("commentCount", containers.get(id.getAsString()));
            counts.add(count);
        }
        send(exchange, 200, counts.toString(), null);
    }

    /** Every teaser entry (data and its included content) of the teaser files. */
    private java.util.List<JsonObject> teaserItems() throws IOException {
        java.util.List<JsonObject> items = new java.util.ArrayList<>();
        Path teasers = dataDir.resolve("teasers");
        if (!Files.isDirectory(teasers)) return items;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(teasers, "*.json")) {
            for (Path file : files) {
                JsonElement included = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                        .getAsJsonObject().get("included");
                if (included == null || !included.isJsonArray()) continue;
                for (JsonElement item : (JsonArray) included) items.add(item.getAsJsonObject());
            }
        }
        return items;
    }

    /** The entry of the teaser's attribute list (authors, searchTags) whose idField is id, or null. */
    private static JsonObject entryWith(JsonObject item, String list, String idField, long id) {
        JsonObject data = item.getAsJsonObject("data");
        JsonElement entries = data == null ? null : data.getAsJsonObject("attributes").get(list);
        if (entries == null || !entries.isJsonArray()) return null;
        for (JsonElement entry : (JsonArray) entries) {
            JsonObject fields = entry.getAsJsonObject();
            if (fields.has(idField) && fields.get(idField).getAsLong() == id) return fields;
        }
        return null;
    }

    /** The teaser entry (data and included) whose data.id is articleId, from any teaser file. */
    private JsonObject findArticle(long articleId) throws IOException {
        for (JsonObject item : teaserItems()) {
            JsonObject data = item.getAsJsonObject("data");
            if (data != null && data.has("id") && data.get("id").getAsLong() == articleId) {
                JsonObject article = new JsonObject();
                article.add("data", data);
                JsonElement content = item.get("included");
                article.add("included", content != null ? content : new JsonArray());
                return article;
            }
        }
        return null;
    }

    /** The articles of the teaser files whose attribute list (authors, searchTags) holds an entry whose idField is id. */
    private JsonArray articlesWith(String list, String idField, long id) throws IOException {
        JsonArray articles = new JsonArray();
        for (JsonObject item : teaserItems()) {
            if (entryWith(item, list, idField, id) != null) articles.add(item);
        }
        return articles;
    }

    /** The author page of the article author whose id is authorId, from any teaser file. */
    private JsonObject findAuthor(long authorId) throws IOException {
        for (JsonObject item : teaserItems()) {
            JsonObject author = entryWith(item, "authors", "id", authorId);
            if (author == null) continue;
            JsonObject attributes = new JsonObject();
            attributes.add("name", author.get("name"));
            attributes.add("jobTitle", author.get("jobTitle"));
            attributes.add("description", author.get("description"));
            JsonObject page = new JsonObject();
            page.addProperty("type", "author");
            page.addProperty("id", authorId);
            page.add("attributes", attributes);
            // The page's links hold both a url and an image, or are left out.
            if (author.has("url") && !author.get("url").isJsonNull()
                    && author.has("imageUrl") && !author.get("imageUrl").isJsonNull()) {
                JsonObject links = new JsonObject();
                links.add("url", author.get("url"));
                links.add("imageUrl", author.get("imageUrl"));
                page.add("links", links);
            }
            JsonObject document = new JsonObject();
            document.add("data", page);
            return document;
        }
        return null;
    }

    private static String fill(String document, String base, String publicationId) {
        return document.replace("{{baseUrl}}", base).replace("{{publicationId}}", publicationId);
    }

    private static void send(HttpExchange exchange, int code, String body, String eTag) throws IOException {
        if (eTag != null) exchange.getResponseHeaders().set("ETag", eTag);
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server until the process is stopped: java contentserver.ContentServer [dataDir]. */
    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(args.length > 0 ? Paths.get(args[0]) : Paths.get("stubs", "contentserver", "data"));
        server.start();
        System.out.println("Content API stand-in at " + server.baseUrl()
                + " (start the app with -D" + PreferencesAppConfig.BASE_URL_PROPERTY + "=" + server.baseUrl() + ")");
    }
}
