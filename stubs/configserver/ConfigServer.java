// Stand-in for the app's config server (not the real one): answers api/queryConfigByKey?key=...
// from a JSON file of configurations keyed by key, and api/getPolicy with a stored policy text.
// Start: java -cp <classes with Gson> configserver.ConfigServer <port> <config.json> <policy file>
// The policy file holds the text as the server stores it: entity-escaped HTML, which PrivacyActivity
// unescapes with Html.fromHtml before loading it.
package configserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class ConfigServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), read(args[1]), read(args[2]));
        System.out.println("Config server on http://127.0.0.1:" + args[0] + "/");
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    /** Starts serving the given config JSON and policy text; port 0 takes a free port. */
    public static HttpServer start(int port, String configJson, String policy) throws IOException {
        JsonObject configs = JsonParser.parseString(configJson).getAsJsonObject();
        JsonObject policyReply = new JsonObject();
        policyReply.addProperty("code", 200);
        policyReply.add("obj", new JsonObject());
        policyReply.getAsJsonObject("obj").addProperty("privContent", policy);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            JsonElement config = configs.get(param(exchange, "key"));
            reply(exchange, config != null ? config.toString() : "{\"code\":404,\"msg\":\"no config for this key\"}");
        });
        server.createContext("/api/getPolicy", exchange -> reply(exchange, policyReply.toString()));
        server.start();
        return server;
    }

    private static String param(HttpExchange exchange, String name) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && name.equals(URLDecoder.decode(kv[0], "UTF-8")))
                    return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
