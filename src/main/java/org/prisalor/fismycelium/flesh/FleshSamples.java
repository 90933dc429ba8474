/*
 * Turns a sample id string into a registered entity type, and gives a display translation key for
 * it. Blank, unparseable or unregistered ids resolve to null. displayNameKey falls back to the raw
 * id string.
 */
package org.prisalor.fismycelium.flesh;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * 生体样本：由实体类型 id 解析样本（注册表查表）。
 */
public final class FleshSamples {
    private FleshSamples() {}

    /** 由样本 id 取对应实体类型；未知 / 空 id 返回 null。 */
    @Nullable
    public static EntityType<?> resolve(String sampleId) {
        return byId(sampleId);
    }

    @Nullable
    private static EntityType<?> byId(String id) {
        if (id == null || id.isBlank()) return null;
        ResourceLocation rl = ResourceLocation.m_135820_(id.trim());
        // The parser yields null for text that is not a valid resource location.
        if (rl == null) return null;
        return ForgeRegistries.ENTITY_TYPES.containsKey(rl) ? ForgeRegistries.ENTITY_TYPES.getValue(rl) : null;
    }

    /** 样本展示名的翻译键（经实体类型取 entity.* 键）；未知返回 id 原串。 */
    public static String displayNameKey(String sampleId) {
        EntityType<?> type = byId(sampleId);
        // For an unknown id the raw string is returned unchanged, so the text shown to players is
        // the id itself.
        return type == null ? sampleId : type.m_20675_();
    }
}
