/*
 * Defines the four selectable GUI looks. Each look bundles a Palette of base colours, a Panel of
 * card, plate, overlay and tint colours, and glass material strengths picked by switch. Renderers
 * get the configured look from current(), which falls back to DARK, then read colours through the
 * flat accessors rather than the records. Semantic colours are derived at call time from the two
 * flags panel.light and palette.glass. Glass checks also read ClientConfig.blurBackground on every
 * call. Looks can be found by their lower-case id and are cycled in declaration order.
 */
package org.prisalor.fismycelium.client.gui;

import org.prisalor.fismycelium.ClientConfig;

/**
 * 界面风格（视觉预设）——每个枚举项提供一套完整配色 {@link Palette} 与面板参数 {@link Panel}。
 *
 * <ul>
 *   <li>{@link #DARK}：暗色（默认）</li>
 *   <li>{@link #LIGHT}：亮色，亮底深字</li>
 *   <li>{@link #FROSTED}：磨砂玻璃</li>
 *   <li>{@link #LIQUID}：液态玻璃，带高光点缀</li>
 * </ul>
 *
 * <p>另附"玻璃材质"参数（折射/色散/反射/高光），按风格给出；非玻璃风格为 {@link GlassMaterial#NONE}。
 */
public enum UiStyle {

    /** 暗色（默认，非玻璃风格）。 */
    DARK("dark",
            new Palette(
                    0xE60E120F, 0xF0060806,          // bgTop, bgBottom
                    0x33FFFFFF, 0xA07FE07F,          // border, borderHot
                    0xFFF3F7F3, 0x99FFFFFF,          // text, textDim
                    0x30FFFFFF, 0x33FFFFFF,          // track, pipEmpty
                    0,                              // accentOverride（0=用默认强调色）
                    1.00, false, 0xFFFFFF, false), // glowScale / glass / glassTint / sheen
            new Panel(
                    0xE0161D17, 0xE00B100B,          // cardTop, cardBottom
                    0xF0222E21, 0xF0121912,          // cardHoverTop, cardHoverBottom
                    0xFF6D786D,                      // textFaint
                    0xFFFF7B7B,                      // danger
                    0x33FFFFFF, 0x14FFFFFF,          // plateTop, plateBottom
                    0x5A0A0D0A, 0xE6161D17,          // overlay, glassTint
                    false)),                          // light=false：暗底·浅字
    /** 亮色：亮底深字。 */
    LIGHT("light",
            new Palette(
                    0xEDF7F9F7, 0xEDE3E8E3,          // bgTop, bgBottom
                    0x33000000, 0x997FE07F,          // border, borderHot
                    0xFF18231C, 0x99222C26,          // text, textDim
                    0x22000000, 0x26000000,          // track, pipEmpty
                    0xFF2F9E52,                      // accentOverride
                    0.50, false, 0xFFFFFF, false),   // glowScale / glass / glassTint / sheen
            new Panel(
                    0xF2FBFDFB, 0xF2EDF2EE,          // cardTop, cardBottom
                    0xF7FFFFFF, 0xF7F6FAF7,          // cardHoverTop, cardHoverBottom
                    0xFF5A665C,                      // textFaint
                    0xFFC0392B,                      // danger
                    0x22000000, 0x14000000,          // plateTop, plateBottom
                    0x40AEB8B0, 0x00FFFFFF,          // overlay, glassTint
                    true)),                           // light=true：亮底·深字
    /** 磨砂玻璃：半透明底 + 白字。 */
    FROSTED("frosted",
            new Palette(
                    0x55161C18, 0x66101512,          // bgTop, bgBottom
                    0x4DFFFFFF, 0xBBFFFFFF,          // border, borderHot
                    0xFFF6FAF6, 0xB3FFFFFF,          // text, textDim
                    0x33FFFFFF, 0x40FFFFFF,          // track, pipEmpty
                    0,                              // accentOverride（0=用默认强调色）
                    0.80, true, 0x14FFFFFF, false),  // glowScale / glass / glassTint / sheen
            new Panel(
                    0x8A161C18, 0x8A101512,          // cardTop, cardBottom
                    0x9A1E2620, 0x9A141A16,          // cardHoverTop, cardHoverBottom
                    0x8CFFFFFF,                      // textFaint
                    0xFFFFA0A0,                      // danger
                    0x2EFFFFFF, 0x14FFFFFF,          // plateTop, plateBottom
                    0x4D0A0D0A, 0x99101612,          // overlay, glassTint
                    false)),                          // light=false：白字
    /** 液态玻璃：更透的玻璃底，开启高光点缀（sheen）。 */
    LIQUID("liquid",
            new Palette(
                    0x332A3530, 0x40101410,          // bgTop, bgBottom
                    0x66FFFFFF, 0xCCFFFFFF,          // border, borderHot
                    0xFFFAFFFB, 0xCCFFFFFF,          // text, textDim
                    0x44FFFFFF, 0x4DFFFFFF,          // track, pipEmpty
                    0,                               // accentOverride（0=用默认强调色）
                    1.15, true, 0x12FFFFFF, true),   // glowScale / glass / glassTint / sheen
            new Panel(
                    0x4D2A3530, 0x4D141A16,          // cardTop, cardBottom
                    0x662A3530, 0x66141A16,          // cardHoverTop, cardHoverBottom
                    0x8CFFFFFF,                      // textFaint
                    0xFFFFA0A0,                      // danger
                    0x33FFFFFF, 0x18FFFFFF,          // plateTop, plateBottom
                    0x470A0D0A, 0x8C141A16,          // overlay, glassTint
                    false)),                          // light=false：暗底·浅字
    /**
     * Declaration order matters because next() cycles by ordinal: DARK, LIGHT, FROSTED, LIQUID and
     * back to DARK. Inserting or reordering constants changes that cycle.
     */
    ;

    /** 玻璃材质参数（折射/色散/反射/高光）。 */
    public record GlassMaterial(
            double refract, double dispersion, double reflect, double specular) {
        /** 无玻璃特效。 */
        public static final GlassMaterial NONE = new GlassMaterial(0, 0, 0, 0);

        /** 各参数是否都在合理范围内。 */
        public boolean sane() {
            // All bounds are inclusive, so NONE, with every field at 0, passes. Each material
            // built in glassMaterial() and panelMaterial() also falls inside these limits; for
            // example, LIQUID's 8.0 refraction is under 12.0 and its 0.110 dispersion is under
            // 0.20.
            return refract >= 0 && refract <= 12.0
                    && dispersion >= 0 && dispersion <= 0.20
                    && reflect >= 0 && reflect <= 1.0
                    && specular >= 0 && specular <= 1.5;
        }
    }

    /** 一套风格的主题色板（背景/边框/文字/进度/强调色覆写）。 */
    public record Palette(
            int bgTop, int bgBottom,
            int border, int borderHot,
            int text, int textDim,
            int track, int pipEmpty,
            int accentOverride,
            double glowScale,
            boolean glass,
            int glassTint,
            boolean sheen) {
        /** 有覆写色则用覆写色，否则用传入的默认色。 */
        public int accent(int defaultAccent) {
            // Zero is the no-override sentinel, so an accent of 0 cannot be expressed as an
            // override. Of the four looks, only LIGHT sets a non-zero value.
            return accentOverride == 0 ? defaultAccent : accentOverride;
        }
    }

    /** 面板的具体绘制色（卡片、明细卡、遮罩、玻璃色垫等）。 */
    public record Panel(
            int cardTop, int cardBottom,             // 卡/条背景渐变
            int cardHoverTop, int cardHoverBottom,   // 悬停高亮
            int textFaint,                           // 辅字 / 分隔线
            int danger,                              // 危险警示
            int plateTop, int plateBottom,            // 明细卡底
            int overlay,                              // 遮罩色
            int glassTint,                            // 玻璃色垫
            boolean light) {                          // true=亮底(深字) / false=暗底(浅字)
    }

    /**
     * Lower-case key matched by byId and used as the suffix of both lang keys.
     */
    private final String id;
    private final Palette palette;
    private final Panel panel;

    UiStyle(String id, Palette palette, Panel panel) {
        this.id = id;
        this.palette = palette;
        this.panel = panel;
    }

    public String id() {
        return id;
    }

    public Palette palette() {
        return palette;
    }

    /** 面板的具体绘制色。 */
    public Panel panel() {
        return panel;
    }

    /** 风格名称的 lang key。 */
    public String langKey() {
        // For FROSTED this yields gui.fismycelium.style.frosted, and descKey appends .desc to the
        // same prefix. Renaming an id therefore changes both keys.
        return "gui.fismycelium.style." + id;
    }

    /** 风格描述的 lang key。 */
    public String descKey() {
        return "gui.fismycelium.style." + id + ".desc";
    }

    // ── 查询 ──

    /** 当前配置的风格；未配置时为 {@link #DARK}。 */
    public static UiStyle current() {
        // ClientConfig may hand back null, so mapping that to DARK spares every caller its own
        // null check.
        UiStyle s = ClientConfig.uiStyle();
        return s == null ? DARK : s;
    }

    /** 循环下一个风格。 */
    public UiStyle next() {
        UiStyle[] all = values();
        // The modulo wraps the end of the list: LIQUID has ordinal 3, and 3 + 1 = 4, with 4 % 4 =
        // 0, which is DARK.
        return all[(ordinal() + 1) % all.length];
    }

    /** 按 id（忽略大小写与首尾空白）反查；找不到或为 null 时返回 null。 */
    public static UiStyle byId(String id) {
        if (id == null) {
            return null;
        }
        // A linear scan over the constants. The argument is trimmed on each pass and compared
        // ignoring case, so " Liquid " resolves to LIQUID, while any unknown id falls through to
        // null.
        for (UiStyle s : values()) {
            if (s.id.equalsIgnoreCase(id.trim())) {
                return s;
            }
        }
        return null;
    }

    /** 玻璃效果是否生效：风格为玻璃且开启了持续模糊。 */
    public boolean glassUsable() {
        // Evaluated on each call rather than cached, so toggling blurBackground at run time takes
        // effect on the next call. With blur off, FROSTED and LIQUID also report false.
        return palette.glass() && ClientConfig.blurBackground;
    }

    /** 每次调用都读取 blurBackground，运行中开关立即生效。 */
    public boolean glassSurfaces() {
        return palette.glass() && ClientConfig.blurBackground;
    }

    // ── 边框 / 文字 / 强调色 ──

    public int panelTop() {
        // The panel* and text* accessors read from the Palette. textFaint, danger and the card,
        // plate and overlay colours further down read from the Panel record.
        return palette.bgTop();
    }

    public int panelBottom() {
        return palette.bgBottom();
    }

    public int panelBorder() {
        return palette.border();
    }

    public int panelBorderHot() {
        return palette.borderHot();
    }

    public int textMain() {
        return palette.text();
    }

    public int textMuted() {
        return palette.textDim();
    }

    public int textFaint() {
        return panel.textFaint();
    }

    /** 强调色：风格覆写色，未覆写则用 {@link #DEFAULT_ACCENT}。 */
    public int accentColor() {
        // Only LIGHT overrides the accent. DARK, FROSTED and LIQUID store 0 and therefore get
        // DEFAULT_ACCENT.
        return palette.accent(DEFAULT_ACCENT);
    }

    public int danger() {
        return panel.danger();
    }

    // ── 面板填充 ──

    public int cardTop() {
        return panel.cardTop();
    }

    public int cardBottom() {
        return panel.cardBottom();
    }

    public int cardHoverTop() {
        return panel.cardHoverTop();
    }

    public int cardHoverBottom() {
        return panel.cardHoverBottom();
    }

    /** 明细卡底色（顶）。 */
    public int plateTop() {
        return panel.plateTop();
    }

    public int plateBottom() {
        return panel.plateBottom();
    }

    public int overlay() {
        return panel.overlay();
    }

    // ── 玻璃 ──

    /** 面板的玻璃色垫（alpha=浓度）。 */
    public int glassTint() {
        // Returns the Panel's tint, which is a separate value from Palette.glassTint.
        return panel.glassTint();
    }

    /** 亮底(深字)/暗底(浅字)。 */
    public boolean light() {
        return panel.light();
    }

    // ── 明/暗统一后端 ──

    /** 文字投影：仅暗底使用。 */
    public boolean textShadow() {
        // Tied to the light flag, so LIGHT, the only look with light=true, is the one look drawn
        // without text shadow.
        return !panel.light();
    }

    /** 禁用项的遮罩色：亮底为白、暗底为近黑，alpha 取 0.67。 */
    public int disabledVeil() {
        // The veil base follows the background brightness: white over LIGHT's cards, and
        // near-black over DARK, FROSTED and LIQUID.
        return GuiShapes.withAlpha(panel.light() ? 0xFFFFFFFF : 0xFF0A0D0A, 0.67);
    }

    // ── 语义文字色 ──

    /** 提示/信息色。 */
    public int infoColor() {
        // Every semantic colour below uses the same three-way choice. light is tested first and is
        // true only for LIGHT; glass then separates FROSTED and LIQUID from DARK. Each look
        // therefore maps to exactly one of three fixed values.
        if (panel.light()) {
            return 0xFF2F55B0;
        }
        return palette.glass() ? 0xFFC3D4FF : 0xFF9FB6FF;
    }

    /** 就绪/成功语义绿。 */
    public int statusReady() {
        if (panel.light()) {
            return 0xFF1F7A33;
        }
        return palette.glass() ? 0xFF8CFF9B : 0xFF55FF55;
    }

    /** 生效/活跃语义金。 */
    public int statusActive() {
        if (panel.light()) {
            return 0xFF9A5A00;
        }
        return palette.glass() ? 0xFFFFC98A : 0xFFFFAA55;
    }

    /** 锁定/危险语义红。 */
    public int statusLocked() {
        if (panel.light()) {
            return 0xFFB3261E;
        }
        return palette.glass() ? 0xFFFFA0A0 : 0xFFFF5555;
    }

    /** 中性辅助色。 */
    public int statusNeutral() {
        if (panel.light()) {
            return 0xFF5A665C;
        }
        return palette.glass() ? 0xFFCDD5CF : 0xFFAAAAAA;
    }

    /** 以 {@code factor} 为 alpha 的强调色光晕。 */
    public int accentGlow(double factor) {
        // The resolved accent is passed on with factor as the alpha, so LIGHT glows in its
        // override colour and the other looks glow in DEFAULT_ACCENT.
        return GuiShapes.withAlpha(accentColor(), factor);
    }

    /** 风格 → 转盘玻璃材质。非玻璃风格为 NONE。 */
    public GlassMaterial glassMaterial() {
        // Dispatches on the constant itself, not on stored fields. A new glass look needs its own
        // case here, otherwise default gives it NONE.
        return switch (this) {
            case LIQUID -> new GlassMaterial(8.0, 0.110, 0.55, 0.34);
            case FROSTED -> new GlassMaterial(2.0, 0.015, 0.22, 0.12);
            default -> GlassMaterial.NONE;
        };
    }

    /** 风格 → 面板玻璃材质，幅度低于 {@link #glassMaterial()}。非玻璃风格为 NONE。 */
    public GlassMaterial panelMaterial() {
        // Each value sits below the matching one in glassMaterial(): LIQUID refraction is 4.5
        // against 8.0, and FROSTED refraction is 1.1 against 2.0.
        return switch (this) {
            case LIQUID -> new GlassMaterial(4.5, 0.060, 0.30, 0.22);
            case FROSTED -> new GlassMaterial(1.1, 0.008, 0.14, 0.09);
            default -> GlassMaterial.NONE;
        };
    }

    /** 风格未覆写强调色时使用的默认强调色。 */
    public static final int DEFAULT_ACCENT = 0xFF7FE07F;
}
