// Stand-in for the OpenAI-compatible chat endpoint the Hive Mind chat talks to: replies are computed from the request; a grant_tip tool call comes only when tools were offered and the last user message asks for a tip/reward.
package com.deepseek;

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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalChatCompletionsServer {
    private static final Pattern NUMBER = Pattern.compile("\\d+");
    private static final Pattern TIP = Pattern.compile("(?i)\\b(tips?|rewards?)\\b|小费|奖励|赏");
    private static final AtomicInteger REQUESTS = new AtomicInteger();
    private static HttpServer server;

    // Run beside the launcher: serves on the port given (else a free one) until stopped, and prints the base URL.
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Chat completions on http://127.0.0.1:" + port + " - set aiApiBaseUrl to it (Ctrl-C stops)");
    }

    // Binds 127.0.0.1:port (0 = any free port) and returns the bound port.
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", LocalChatCompletionsServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    // Requests that reached the chat-completions path (with or without a key).
    public static int requests() {
        return REQUESTS.get();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().endsWith("/chat/completions")) {
                send(ex, 404, error("Not found: " + ex.getRequestURI().getPath()));
                return;
            }
            REQUESTS.incrementAndGet();
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, error("Use POST"));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // Any non-blank text after "Bearer" passes, so every key is accepted, unlike the real
            // service, which answers 401 to an unknown key; "Bearer " alone still gets 401.
            if (auth == null || auth.replaceFirst("^Bearer", "").isBlank()) {
                send(ex, 401, error("Authentication Fails, no api key given"));
                return;
            }
            JsonObject req;
            try {
                req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, error("Bad JSON body"));
                return;
            }
            send(ex, 200, answer(req).toString());
        } finally {
            ex.close();
        }
    }

    /**
     * Unlike the real service, a request with "stream": true still gets one whole JSON reply, not
     * server-sent events.
     */
    private static JsonObject answer(JsonObject req) {
        JsonArray messages = req.has("messages") ? req.getAsJsonArray("messages") : new JsonArray();
        String lastUser = "";
        String lastRole = "";
        String lastContent = "";
        int userTurns = 0;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            lastRole = m.get("role").getAsString();
            lastContent = m.has("content") && !m.get("content").isJsonNull() ? m.get("content").getAsString() : "";
            if ("user".equals(lastRole)) {
                lastUser = lastContent;
                userTurns++;
            }
        }
        boolean toolsOffered = false;
        if (req.get("tools") instanceof JsonArray tools) {
            for (JsonElement t : tools) {
                toolsOffered |= "grant_tip".equals(t.getAsJsonObject().getAsJsonObject("function").get("name").getAsString());
            }
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("role", "assistant");
        String finish = "stop";
        if (toolsOffered && "user".equals(lastRole) && TIP.matcher(lastUser).find()) {
            // The amount named in the message (capped 1..20), else one worked out from the request's size.
            Matcher n = NUMBER.matcher(lastUser);
            // A real model picks the tool arguments; here the first digit run does: "tip 300"
            // gives 20, "tip 0" gives 1; with no digits, 3 messages ending in "give a tip" give (3
            // + 10) % 20 + 1 = 14.
            int amount = n.find() ? (n.group().length() > 2 ? 20 : Math.max(1, Math.min(20, Integer.parseInt(n.group()))))
                    : (messages.size() + lastUser.length()) % 20 + 1;
            JsonObject fn = new JsonObject();
            fn.addProperty("name", "grant_tip");
            fn.addProperty("arguments", "{\"amount\":" + amount + "}");
            JsonObject call = new JsonObject();
            call.addProperty("id", "call_" + REQUESTS.get());
            call.addProperty("type", "function");
            call.add("function", fn);
            JsonArray calls = new JsonArray();
            calls.add(call);
            msg.add("content", null);
            msg.add("tool_calls", calls);
            finish = "tool_calls";
        } else if ("tool".equals(lastRole)) {
            msg.addProperty("content", "Hmph, done: " + lastContent + " (after \"" + cut(lastUser) + "\", " + messages.size() + " messages).");
        } else {
            msg.addProperty("content", "You said \"" + cut(lastUser) + "\" - that's your turn " + userTurns
                    + "; I got " + messages.size() + " messages.");
        }
        JsonObject choice = new JsonObject();
        choice.addProperty("index", 0);
        choice.add("message", msg);
        choice.addProperty("finish_reason", finish);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject out = new JsonObject();
        out.addProperty("id", "chatcmpl-" + REQUESTS.get());
        out.addProperty("object", "chat.completion");
        // The real service reports the model it ran plus "created" and "usage"; here the request's
        // model is echoed and those two fields are absent.
        out.add("model", req.get("model"));
        out.add("choices", choices);
        return out;
    }

    private static String cut(String s) {
        return s.length() > 60 ? s.substring(0, 60) + "..." : s;
    }

    private static String error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        e.addProperty("type", "invalid_request_error");
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o.toString();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
