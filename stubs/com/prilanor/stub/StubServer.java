// Replacement for the app's own server and plain stand-in for the Instagram sign-in, which can't be
// had here: accounts live in memory. Run: java ... com.prilanor.stub.StubServer PORT (on 127.0.0.1).
package com.prilanor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer implements HttpHandler {
    private final Map<String, Integer> credits = new HashMap<String, Integer>();
    private final Map<String, String> devices = new HashMap<String, String>();
    private final Map<String, String> passwords = new LinkedHashMap<String, String>();

    /** Serves on 127.0.0.1 at that port (0: a free one). */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Serving on " + new StubServer().start(Integer.parseInt(args[0])).getAddress());
    }

    public synchronized String boundUser(String deviceId) {
        return devices.get(deviceId);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        if (path.endsWith("/login/")) {
            Map<String, String> form = new HashMap<String, String>();
            for (String pair : body.split("&")) {
                form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            String username = form.get("username");
            // Unlike Instagram, which rejects an unknown username, the first login of any name
            // creates that account with the given password, and its pk is its 1-based order of
            // first login.
            passwords.putIfAbsent(username, form.get("password"));
            if (!passwords.get(username).equals(form.get("password"))) {
                send(exchange, 400, Map.of("message", "The password you entered is incorrect.", "status", "fail"));
            } else {
                send(exchange, 200, Map.of("logged_in_user", Map.of("pk", new ArrayList<String>(passwords.keySet()).indexOf(username) + 1, "username", username, "full_name", username,
                        "profile_pic_url", ""), "status", "ok"));
            }
            return;
        }
        JsonObject request = new Gson().fromJson(body, JsonObject.class);
        String userId = request.has("userId") ? request.get("userId").getAsString() : null;
        if (path.endsWith("/new_user")) {
            send(exchange, 200, credits.containsKey(request.get("id").getAsString()) ? "yes" : "no;5");
            return;
        }
        if (userId == null) {
            send(exchange, 200, Map.of("meta", Map.of("code", 400)));
            return;
        }
        if (path.endsWith("/register")) {
            credits.putIfAbsent(userId, 0);
        } else if (path.endsWith("/bind")) {
            devices.put(request.has("deviceId") ? request.get("deviceId").getAsString() : null, userId);
        } else if (path.endsWith("/credits")) {
            credits.put(userId, request.get("credits").getAsInt());
        }
        send(exchange, 200, Map.of("meta", Map.of("code", 200), "data", Map.of("credits", credits.getOrDefault(userId, 0))));
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
