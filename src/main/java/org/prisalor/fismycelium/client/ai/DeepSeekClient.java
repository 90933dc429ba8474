/*
 * Turns ApiMessage records into an OpenAI-style chat request, optionally offering one grant_tip
 * tool, and sends it over a shared HttpClient. The JSON reply is parsed into a ChatResult of reply
 * text plus tool calls. requestAsync reads the key, model and base URL from ClientConfig on every
 * call. parse turns non-2xx statuses and missing choices into exceptions, and describe reduces
 * failures to short text. Every outcome, success or error, goes through deliver. No conversation
 * is stored here, so callers pass the full message list each time.
 */
package org.prisalor.fismycelium.client.ai;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

import org.prisalor.fismycelium.ClientConfig;

/**
 * 心智 AI 的 HTTP 客户端：OpenAI 兼容的 chat/completions 接口（默认 DeepSeek），
 * 异步发送，回调在客户端线程执行。
 */
public final class DeepSeekClient {

    /**
     * serializeNulls keeps "content": null in the body, for example for assistantWithToolCalls
     * messages, instead of dropping the key.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /**
     * The 15 s limit applies only to connecting; each request separately gets 60 s in
     * requestAsync.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(15)).build();
    /**
     * The tool schema declares one integer argument, amount, limited to 1–20; it is parsed again
     * for every request that includes tools.
     */
    private static final String TIP_TOOL = """
            {"type":"function","function":{"name":"grant_tip",
             "description":"给共生体玩家发放贡献点小费（1~20 点）。",
             "parameters":{"type":"object","properties":{"amount":{"type":"integer","minimum":1,"maximum":20,
             "description":"小费点数"}},"required":["amount"]}}}""";

    private DeepSeekClient() {
    }

    /**
     * arguments holds the function arguments as raw JSON text, not a parsed object.
     */
    public record ToolCall(String id, String name, String arguments) {
    }

    /** reply may be null; toolCalls is never null. */
    public record ChatResult(String reply, List<ToolCall> toolCalls) {
    }

    /**
     * Each factory fills only the fields its role needs, and toJson emits tool_calls and
     * tool_call_id only when they are non-null.
     */
    public record ApiMessage(String role, String content, List<ToolCall> toolCalls, String toolCallId) {

        public static ApiMessage plain(String role, String content) {
            return new ApiMessage(role, content, null, null);
        }

        public static ApiMessage assistantWithToolCalls(List<ToolCall> toolCalls) {
            // List.copyOf takes a snapshot, so later changes to the caller's list do not affect
            // the message.
            return new ApiMessage("assistant", null, List.copyOf(toolCalls), null);
        }

        public static ApiMessage toolResult(String toolCallId, String content) {
            return new ApiMessage("tool", content, null, toolCallId);
        }

        JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("role", role);
            // content is always written, even as null, because serializeNulls keeps the key.
            o.addProperty("content", content);
            if (toolCalls != null) {
                JsonArray calls = new JsonArray();
                for (ToolCall tc : toolCalls) {
                    JsonObject fn = new JsonObject();
                    fn.addProperty("name", tc.name());
                    fn.addProperty("arguments", tc.arguments());
                    JsonObject call = new JsonObject();
                    call.addProperty("id", tc.id());
                    call.addProperty("type", "function");
                    call.add("function", fn);
                    calls.add(call);
                }
                o.add("tool_calls", calls);
            }
            if (toolCallId != null) o.addProperty("tool_call_id", toolCallId);
            return o;
        }
    }

    /**
     * POSTs the messages to {aiApiBaseUrl}/chat/completions without blocking. Errors: "NO_KEY" (no
     * request sent), "HTTP <code> ...", "EMPTY_RESPONSE" or the failure's message.
     */
    public static void requestAsync(List<ApiMessage> messages, boolean withTools,
            Consumer<ChatResult> onReply, Consumer<String> onError) {
        // A null or blank key never reaches the network, but the error still goes through deliver,
        // so it arrives on the client thread like every other outcome.
        String key = ClientConfig.aiApiKey == null ? "" : ClientConfig.aiApiKey.trim();
        if (key.isEmpty()) {
            deliver(() -> onError.accept("NO_KEY"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("model", ClientConfig.aiModel);
        JsonArray arr = new JsonArray();
        for (ApiMessage m : messages) arr.add(m.toJson());
        body.add("messages", arr);
        if (withTools) {
            JsonArray tools = new JsonArray();
            tools.add(JsonParser.parseString(TIP_TOOL));
            body.add("tools", tools);
        }
        // Without streaming the whole answer comes back as one JSON body, which is the form parse
        // expects.
        body.addProperty("stream", false);
        try {
            // Trailing slashes are stripped, so a base ending in v1// becomes v1 before
            // /chat/completions is appended; a null or malformed base URL throws here and ends in
            // the outer catch.
            String base = ClientConfig.aiApiBaseUrl.trim().replaceAll("/+$", "");
            HttpRequest req = HttpRequest.newBuilder(URI.create(base + "/chat/completions"))
                    .timeout(Duration.ofSeconds(60))
                    .header("Authorization", "Bearer " + key)
                    .header("Content-Type", "application/json; charset=utf-8")
                    .header("Accept", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(GSON.toJson(body), StandardCharsets.UTF_8))
                    .build();
            // whenComplete runs on an HTTP client thread, so every result is passed through
            // deliver rather than given to the callbacks directly.
            HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).whenComplete((resp, err) -> {
                if (err != null) {
                    String reason = describe(err);
                    deliver(() -> onError.accept(reason));
                    return;
                }
                try {
                    ChatResult result = parse(resp);
                    deliver(() -> onReply.accept(result));
                } catch (Exception e) {
                    // parse's own exceptions already carry short messages such as
                    // "EMPTY_RESPONSE"; only exceptions without a message fall back to describe.
                    String reason = e.getMessage() != null ? e.getMessage() : describe(e);
                    deliver(() -> onError.accept(reason));
                }
            });
        } catch (Exception e) {
            // Catches failures while building or submitting the request, before anything is sent.
            String reason = describe(e);
            deliver(() -> onError.accept(reason));
        }
    }

    private static ChatResult parse(HttpResponse<String> resp) {
        String text = resp.body() == null ? "" : resp.body();
        // Integer division keeps only the status class: 404 gives 4 and is rejected, while 204
        // gives 2 and is accepted.
        if (resp.statusCode() / 100 != 2) {
            String detail = text;
            try {
                // Takes error.message from the JSON body; if the body has any other shape, the raw
                // text stays as the detail.
                detail = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("error").get("message").getAsString();
            } catch (Exception ignored) {
            }
            detail = detail.strip();
            // Details are cut to 120 characters: 401 with message "Invalid key" gives "HTTP 401
            // Invalid key", and an empty detail gives just "HTTP 401".
            throw new IllegalStateException("HTTP " + resp.statusCode()
                    + (detail.isEmpty() ? "" : " " + (detail.length() > 120 ? detail.substring(0, 120) : detail)));
        }
        // A blank body yields a null root, which the next check reports as EMPTY_RESPONSE.
        JsonElement root = text.isBlank() ? null : JsonParser.parseString(text);
        JsonArray choices = root != null && root.isJsonObject() && root.getAsJsonObject().get("choices") instanceof JsonArray a ? a : null;
        // Only the first choice is read; the pattern variable msg is bound only when that choice's
        // message is an object.
        if (choices == null || choices.isEmpty() || !choices.get(0).isJsonObject()
                || !(choices.get(0).getAsJsonObject().get("message") instanceof JsonObject msg)) {
            throw new IllegalStateException("EMPTY_RESPONSE");
        }
        // A missing content key or a JSON null content gives a null reply, which is common when
        // the model answers only with tool calls.
        String reply = msg.get("content") != null && msg.get("content").isJsonPrimitive() ? msg.get("content").getAsString() : null;
        List<ToolCall> calls = new ArrayList<>();
        // Without a tool_calls array the list stays empty, which keeps ChatResult's toolCalls
        // non-null.
        if (msg.get("tool_calls") instanceof JsonArray tcs) {
            for (JsonElement e : tcs) {
                JsonObject tc = e.getAsJsonObject();
                JsonObject fn = tc.getAsJsonObject("function");
                JsonElement args = fn.get("arguments");
                // A missing id becomes "". A null or missing arguments becomes "{}", a string is
                // used as is, and an object is serialized back to JSON text.
                calls.add(new ToolCall(tc.has("id") ? tc.get("id").getAsString() : "",
                        fn.get("name").getAsString(),
                        args == null || args.isJsonNull() ? "{}" : args.isJsonPrimitive() ? args.getAsString() : args.toString()));
            }
        }
        return new ChatResult(reply, calls);
    }

    private static String describe(Throwable t) {
        while (t instanceof CompletionException && t.getCause() != null) t = t.getCause();
        String msg = t.getMessage();
        // For example, a timeout with message "request timed out" gives "HttpTimeoutException:
        // request timed out", and a blank message leaves only the class name.
        return msg == null || msg.isBlank() ? t.getClass().getSimpleName() : t.getClass().getSimpleName() + ": " + msg;
    }

    private static void deliver(Runnable task) {
        // Hands the task to execute on the Minecraft instance, which queues it for the client
        // thread.
        Minecraft.m_91087_().execute(task);
    }
}
