/*
 * Holds goal entries sorted by priority and turns them into goals on a mob. parse reads the
 * "goals" array of a JSON object into entries, filling defaults for missing fields. applyTo looks
 * each kind up in GoalFactories, builds the goal and registers it on the target selector or the
 * ordinary selector. A kind with no factory, or a factory that throws, skips only that entry.
 */
package org.prisalor.fismycelium.ai;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;

/**
 * 一组已解析、可应用的 Goal 配方。
 *
 * JSON 格式（ai_profiles/{name}.json）：
 * <pre>
 * {
 *   "goals": [
 *     { "priority": 0, "kind": "float_flesh", "target_selector": false, "params": {} },
 *     { "priority": 2, "kind": "target_faction", "target_selector": true }
 *   ]
 * }
 * </pre>
 */
public final class AiProfile {

    /**
     * Registers nothing when applied; AiProfiles uses it as the last fallback when no named
     * profile is found.
     */
    public static final AiProfile EMPTY = new AiProfile(List.of());

    /** 档案条目：优先级、kind、参数、是否进目标选择器。 */
    public record Entry(int priority, String kind, JsonObject params, boolean targetSelector) {}

    private final List<Entry> entries;

    /**
     * Sorts ascending by priority into an unmodifiable list. The stream sort is stable, so entries
     * that share a priority, such as swim then float_flesh at 0, keep their input order.
     */
    public AiProfile(List<Entry> entries) {
        this.entries = entries.stream()
            .sorted(Comparator.comparingInt(Entry::priority))
            .toList();
    }

    /** 把所有条目构造成 Goal 注册到对应 selector；未知 kind 跳过。 */
    public void applyTo(Mob mob, GoalSelector goals, GoalSelector targetGoals) {
        for (Entry entry : entries) {
            GoalFactory factory = GoalFactories.get(entry.kind());
            if (factory == null) continue;
            try {
                Goal goal = factory.create(mob, entry.params());
                if (entry.targetSelector()) {
                    targetGoals.m_25352_(entry.priority(), goal);
                } else {
                    goals.m_25352_(entry.priority(), goal);
                }
            } catch (Exception ignored) {
                // 单条 goal 构造失败不影响其他 goal
            }
        }
    }

    public static AiProfile parse(JsonObject root) {
        List<Entry> entries = new ArrayList<>();
        JsonArray goals = root.has("goals") && root.get("goals").isJsonArray()
            ? root.getAsJsonArray("goals")
            : new JsonArray();
        for (JsonElement el : goals) {
            if (!el.isJsonObject()) continue;
            JsonObject obj = el.getAsJsonObject();
            // A missing priority defaults to 5. A value that cannot be read as an int throws out
            // of parse, so the whole profile is lost rather than one entry.
            int priority = obj.has("priority") ? obj.get("priority").getAsInt() : 5;
            // Entries without kind are dropped, since applyTo needs it to look up a factory.
            if (!obj.has("kind")) continue;
            String kind = obj.get("kind").getAsString();
            JsonObject params = obj.has("params") && obj.get("params").isJsonObject()
                ? obj.getAsJsonObject("params")
                : new JsonObject();
            boolean target = obj.has("target_selector") && obj.get("target_selector").getAsBoolean();
            entries.add(new Entry(priority, kind, params, target));
        }
        return new AiProfile(entries);
    }
}
