// Stands in for LoginRadius's web API (the calls the app makes over HTTP beside its SDK), which can't be reached from here.
package loginradiusserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loginradius.androidsdk.api.Account;
import com.loginradius.androidsdk.api.AccountBook;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Serves on 127.0.0.1 at an ephemeral port: GET /ciam/appInfo, the site's app info, whose social schema lists no
 * providers (no social network is set up for this site); GET /ciam/consent, its consent forms (none); POST /proxy, the
 * news API proxy's LoginRadius calls: {@code generate_sott} hands out a one-time token for a registration,
 * {@code delete_account} deletes the account its access token signs in (from the SDK stand-in's accounts). Anything else
 * answers 404 with LoginRadius's error body. {@link #pointAppHere()} sets the loginradius.baseUrl setting, which
 * sends the app's LoginRadius calls here.
 */
public final class LoginRadiusServer {

    private HttpServer server;

    public synchronized LoginRadiusServer start() throws IOException {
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
        System.clearProperty("loginradius.baseUrl");
    }

    public LoginRadiusServer pointAppHere() {
        System.setProperty("loginradius.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET") && path.equals("/ciam/appInfo")) {
            send(exchange, 200, "{\"SocialSchema\":{\"Providers\":[]}}");
        } else if (exchange.getRequestMethod().equals("GET") && path.equals("/ciam/consent")) {
            send(exchange, 200, "[]");
        } else if (exchange.getRequestMethod().equals("POST") && path.equals("/proxy")) {
            JsonObject body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject params = body.getAsJsonObject("params");
            switch (body.get("action").getAsString()) {
                case "generate_sott":
                    send(exchange, 200, "{\"Sott\":\"" + UUID.randomUUID() + "\"}");
                    break;
                case "delete_account":
                    Account account = AccountBook.INSTANCE.byToken(params.get("access_token").getAsString());
                    boolean deleted = account != null && account.getUid().equals(params.get("uid").getAsString());
                    if (deleted) AccountBook.INSTANCE.remove(account);
                    send(exchange, 200, "{\"IsDeleted\":" + deleted + "}");
                    break;
                default:
                    send(exchange, 400, "{\"ErrorCode\":1134,\"Description\":\"Unknown action\",\"Message\":\"Bad request\"}");
            }
        } else {
            send(exchange, 404, "{\"ErrorCode\":1134,\"Description\":\"No such API: " + path + "\",\"Message\":\"Not found\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
