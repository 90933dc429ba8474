/*
 * Declares the client-only HUD, visual and music options in one ForgeConfigSpec, grouped into hud,
 * visual and music sections by key prefix. The static block defines every value with its default
 * and, for numbers, an inclusive range, then builds SPEC from them.
 */
package org.prisalor.fismycelium.client;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 仅视听类的客户端配置。
 */
public final class ClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue SHOW_BIOMASS_HUD;
    public static final ForgeConfigSpec.DoubleValue HUD_SCALE;
    public static final ForgeConfigSpec.BooleanValue SHOW_PHASE_PIPS;

    /**
     * Read by ClientFxState as a per-tick chance between 0.0 and 1.0; at 0.0 the drain beam is not
     * drawn at all.
     */
    public static final ForgeConfigSpec.DoubleValue PARTICLE_DENSITY;
    public static final ForgeConfigSpec.BooleanValue FROST_TEXTURES;
    public static final ForgeConfigSpec.BooleanValue NAME_TINT;

    public static final ForgeConfigSpec.BooleanValue BIOME_MUSIC_ENABLED;
    public static final ForgeConfigSpec.IntValue BIOME_MUSIC_RADIUS;
    public static final ForgeConfigSpec.IntValue BIOME_MUSIC_MIN_BLOCKS;
    public static final ForgeConfigSpec.DoubleValue BIOME_MUSIC_NEAR_DIST;
    public static final ForgeConfigSpec.DoubleValue BIOME_MUSIC_VOLUME;

    static {
        final ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        SHOW_BIOMASS_HUD = b.comment("显示生物质 HUD").define("hud.showBiomass", true);
        // Numeric values outside their range fail the spec's validation; HUD_SCALE, for example,
        // accepts only 0.5 to 2.0 around its 1.0 default.
        HUD_SCALE = b.comment("HUD 缩放").defineInRange("hud.scale", 1.0, 0.5, 2.0);
        SHOW_PHASE_PIPS = b.comment("HUD 上显示阶段刻度").define("hud.showPhasePips", true);
        PARTICLE_DENSITY = b.comment("本作粒子密度倍率（音效音量类选项留给声音设置面板）").defineInRange("visual.particleDensity", 1.0, 0.0, 1.0);
        FROST_TEXTURES = b.comment("霜猎者替换贴图开关（关闭则霜猎者仅有粒子提示）").define("visual.frostTextures", true);
        NAME_TINT = b.comment("红名/绿名立场着色开关").define("visual.nameTint", true);
        BIOME_MUSIC_ENABLED = b.comment("血肉地界自定义 BGM 开关（对应原生 FEvents.BiomeMusic）").define("music.biomeMusic", true);
        BIOME_MUSIC_RADIUS = b.comment("扫描半径（格）：以玩家为中心的立方体检索血肉方块（原生 ±30）")
                .defineInRange("music.checkRadius", 24, 8, 32);
        BIOME_MUSIC_MIN_BLOCKS = b.comment("起乐门槛：范围内至少多少个本模组方块（原生 20）")
                .defineInRange("music.minBlocks", 16, 1, 4096);
        // Compared against the straight-line distance to the nearest block, so 5.0 allows a block
        // diagonally offset by 3, 4 and 0.
        BIOME_MUSIC_NEAR_DIST = b.comment("起乐距离闸：最近一块血肉的欧氏距离不超过此值（原生 5.0）")
                .defineInRange("music.nearDistance", 5.0, 0.0, 32.0);
        BIOME_MUSIC_VOLUME = b.comment("自定义 BGM 音量（RECORDS 声道，原生 0.5）").defineInRange("music.volume", 0.5, 0.0, 1.0);
        // Built after every define call; a value defined after build would not be part of SPEC.
        SPEC = b.build();
    }

    private ClientConfig() {}
}
