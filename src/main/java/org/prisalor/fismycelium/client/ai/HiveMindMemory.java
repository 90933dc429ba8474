/*
 * Keeps a per-player chat history for the model and persists it as JSON under the config
 * directory, one file per world or server and player UUID. The constructor fixes the file path
 * from the current world and then loads any saved messages. append adds a message, trims the
 * oldest past 60 and rewrites the whole file. context hands out at most the last 20, and clear
 * empties the history and deletes the file. File errors are swallowed, so an unreadable or
 * malformed file gives an empty or partial history.
 */
package org.prisalor.fismycelium.client.ai;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * 对话记忆：按 (存档/服务器) × 玩家 UUID 分文件持久化到
 * config/fismycelium_ai/<world>_<uuid>.json。
 *
 * - 上下文只取最近 CONTEXT_LIMIT 条。
 */
public final class HiveMindMemory {

    /**
     * Only this many of the newest messages are returned by context, even though more are kept.
     */
    private static final int CONTEXT_LIMIT = 20;   // 每次交给模型的消息上限
    /**
     * Once append pushes the count past this, the oldest messages are dropped from both memory and
     * disk.
     */
    private static final int STORAGE_LIMIT = 60;   // 落盘保留的消息上限
    private static final Gson GSON = new Gson();

    private final Path file;
    /**
     * The oldest message is at the head and the newest at the tail; save writes them in that
     * order.
     */
    private final Deque<DeepSeekClient.ApiMessage> messages = new ArrayDeque<>();

    public HiveMindMemory(UUID playerUuid) {
        Path root = FMLPaths.CONFIGDIR.get().resolve("fismycelium_ai");
        // 按「存档 or 服务器」分隔文件
        String worldKey = computeWorldKey();
        this.file = root.resolve(sanitize(worldKey) + "_" + playerUuid + ".json");
        // Directory creation errors are ignored; a later save failure is also swallowed, so the
        // history then lives only in memory.
        try { Files.createDirectories(root); } catch (IOException ignored) {}
        load();
    }

    /** 单人：存档名；多人：服务器地址。 */
    private static String computeWorldKey() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91092_() != null) {
            IntegratedServer server = mc.m_91092_();
            if (server != null && server.m_129910_() != null) {
                return "sp_" + server.m_129910_().m_5462_();
            }
        }
        if (mc.m_91089_() != null) {
            return "mp_" + mc.m_91089_().f_105363_;
        }
        return "noserver";
    }

    private static String sanitize(String raw) {
        // Every character other than ASCII letters, digits, "_" and "-" becomes "_", so "sp_My
        // World" becomes "sp_My_World". Distinct names can therefore map to the same file.
        return raw == null ? "unknown" : raw.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    private void load() {
        try {
            // A missing file leaves the history empty.
            if (!Files.exists(file)) return;
            String raw = Files.readString(file, StandardCharsets.UTF_8);
            JsonObject obj = JsonParser.parseString(raw).getAsJsonObject();
            JsonArray arr = obj.getAsJsonArray("messages");
            if (arr == null) return;
            // A malformed element throws and ends the loop. Messages already added stay, giving a
            // partial history.
            for (JsonElement el : arr) {
                JsonObject m = el.getAsJsonObject();
                String role = m.get("role").getAsString();
                String content = m.get("content").getAsString();
                // Only user and assistant roles are kept; any other role in the file is dropped.
                if ("user".equals(role) || "assistant".equals(role)) {
                    messages.addLast(DeepSeekClient.ApiMessage.plain(role, content));
                }
            }
        } catch (Exception ignored) {}
    }

    public void append(String role, String content) {
        // Null or whitespace-only content is ignored and nothing is written to disk.
        if (content == null || content.isBlank()) return;
        messages.addLast(DeepSeekClient.ApiMessage.plain(role, content));
        while (messages.size() > STORAGE_LIMIT) messages.removeFirst();
        // Each append rewrites the entire file.
        save();
    }

    /** 返回交给模型的上下文：最近 CONTEXT_LIMIT 条。 */
    public List<DeepSeekClient.ApiMessage> context() {
        // The list is a copy of the deque, so the returned list or subList never changes the
        // stored history. With 45 stored, it returns entries 25 to 44.
        List<DeepSeekClient.ApiMessage> all = new ArrayList<>(messages);
        int size = all.size();
        if (size > CONTEXT_LIMIT) return all.subList(size - CONTEXT_LIMIT, size);
        return all;
    }

    public void clear() {
        messages.clear();
        // The next append recreates the file from the now-empty history.
        try { Files.deleteIfExists(file); } catch (IOException ignored) {}
    }

    /**
     * Only role and content are persisted; load rebuilds plain messages from them.
     */
    private void save() {
        JsonObject obj = new JsonObject();
        JsonArray arr = new JsonArray();
        for (DeepSeekClient.ApiMessage m : messages) {
            JsonObject je = new JsonObject();
            je.addProperty("role", m.role());
            je.addProperty("content", m.content());
            arr.add(je);
        }
        obj.add("messages", arr);
        try { Files.writeString(file, GSON.toJson(obj), StandardCharsets.UTF_8); }
        catch (IOException ignored) {}
    }
}
