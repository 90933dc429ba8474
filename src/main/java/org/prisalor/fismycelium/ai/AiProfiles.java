/*
 * Keeps a concurrent name-to-profile map that starts with four built-in profiles and is updated by
 * a datapack reload listener. The listener's first step collects the JSON resources under
 * ai_profiles. Its second step parses each one and stores it under its bare file name, overwriting
 * a built-in or earlier entry of that name but never removing keys. apply resolves a profile id
 * for a mob, falling back to flesh_base and then to an empty profile. has tests an id without that
 * fallback.
 */
package org.prisalor.fismycelium.ai;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.slf4j.Logger;

/**
 * AI 行为档案注册表：内置档案加上数据包 {@code ai_profiles/*.json} 中的档案。
 */
public final class AiProfiles {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keyed by bare profile name; the namespace of a datapack file is not part of the key.
     */
    private static final Map<String, AiProfile> PROFILES = new ConcurrentHashMap<>();

    static {
        // 内置档案：数据包中的同名 json 会覆盖它们
        PROFILES.put("flesh_base", new AiProfile(List.of(
            new AiProfile.Entry(0, "swim", new JsonObject(), false),
            new AiProfile.Entry(0, "float_flesh", new JsonObject(), false),
            new AiProfile.Entry(1, "look", new JsonObject(), false),
            new AiProfile.Entry(2, "wander", new JsonObject(), false),
            new AiProfile.Entry(2, "target_faction", new JsonObject(), true),
            new AiProfile.Entry(3, "melee_flesh", new JsonObject(), false),
            new AiProfile.Entry(6, "leap_fence", new JsonObject(), false)
        )));
        // The same as flesh_base plus an incubator patrol goal at priority 6.
        PROFILES.put("flesh_germ", new AiProfile(List.of(
            new AiProfile.Entry(0, "swim", new JsonObject(), false),
            new AiProfile.Entry(0, "float_flesh", new JsonObject(), false),
            new AiProfile.Entry(1, "look", new JsonObject(), false),
            new AiProfile.Entry(2, "wander", new JsonObject(), false),
            new AiProfile.Entry(2, "target_faction", new JsonObject(), true),
            new AiProfile.Entry(3, "melee_flesh", new JsonObject(), false),
            new AiProfile.Entry(6, "patrol_incubator", new JsonObject(), false),
            new AiProfile.Entry(6, "leap_fence", new JsonObject(), false)
        )));
        // Extends flesh_base with danger_assist, call_help and buff_ally. Every built-in entry
        // passes an empty params object, so each goal gets whatever defaults its factory applies.
        PROFILES.put("flesh_awareness", new AiProfile(List.of(
            new AiProfile.Entry(0, "swim", new JsonObject(), false),
            new AiProfile.Entry(0, "float_flesh", new JsonObject(), false),
            new AiProfile.Entry(1, "look", new JsonObject(), false),
            new AiProfile.Entry(2, "wander", new JsonObject(), false),
            new AiProfile.Entry(2, "target_faction", new JsonObject(), true),
            new AiProfile.Entry(2, "danger_assist", new JsonObject(), false),
            new AiProfile.Entry(3, "melee_flesh", new JsonObject(), false),
            new AiProfile.Entry(3, "call_help", new JsonObject(), false),
            new AiProfile.Entry(6, "buff_ally", new JsonObject(), false),
            new AiProfile.Entry(6, "leap_fence", new JsonObject(), false)
        )));
        // 孵化器只挂一条临死鼓舞同族的档案
        PROFILES.put("flesh_incubator", new AiProfile(List.of(
            new AiProfile.Entry(1, "dying_rally", new JsonObject(), false)
        )));
    }

    public static final SimplePreparableReloadListener<Map<ResourceLocation, Resource>> LISTENER =
        new SimplePreparableReloadListener<>() {
            @Override
            protected Map<ResourceLocation, Resource> m_5944_(ResourceManager manager, ProfilerFiller profiler) {
                // Lists resources under ai_profiles in every namespace whose path ends in .json;
                // reading and parsing happen in the second step.
                return manager.m_214159_("ai_profiles", loc -> loc.m_135815_().endsWith(".json"));
            }
            @Override
            protected void m_5787_(Map<ResourceLocation, Resource> resources, ResourceManager manager, ProfilerFiller profiler) {
                // 重载：保留内置档案，仅用数据包覆盖同名键
                for (Map.Entry<ResourceLocation, Resource> en : resources.entrySet()) {
                    ResourceLocation loc = en.getKey();
                    String path = loc.m_135815_();
                    int slash = path.lastIndexOf('/');
                    // Strips the directory and the 5-character .json suffix:
                    // "ai_profiles/sub/flesh_germ.json" has its last slash at index 15 and gives
                    // "flesh_germ". Two namespaces with the same file name share one key, and
                    // whichever is handled last wins.
                    String name = path.substring(slash + 1, path.length() - ".json".length());
                    try (InputStream in = en.getValue().m_215507_()) {
                        JsonElement parsed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                        // A root that is not an object is skipped without a log line, and any
                        // existing profile of that name stays in place.
                        if (!parsed.isJsonObject()) continue;
                        PROFILES.put(name, AiProfile.parse(parsed.getAsJsonObject()));
                        LOGGER.debug("[fismycelium] 载入行为档案 {}:{}", loc.m_135827_(), name);
                    } catch (Exception e) {
                        LOGGER.warn("[fismycelium] 行为档案解析失败 {}: {}", loc, e.getMessage());
                    }
                }
            }
        };

    private AiProfiles() {}

    /**
     * Exact key lookup only; unlike apply, it does not fall back to flesh_base.
     */
    public static boolean has(String profileId) {
        return PROFILES.containsKey(profileId);
    }

    /** 把档案下发到 Goal 选择器；档案 id 不存在则用 flesh_base 兜底。 */
    public static void apply(Mob mob, GoalSelector goals, GoalSelector targetGoals, String profileId) {
        AiProfile profile = PROFILES.get(profileId);
        // Unknown ids fall back to flesh_base, and EMPTY covers a map without it, so applyTo is
        // never called on null.
        if (profile == null) profile = PROFILES.get("flesh_base");
        if (profile == null) profile = AiProfile.EMPTY;
        profile.applyTo(mob, goals, targetGoals);
    }
}
