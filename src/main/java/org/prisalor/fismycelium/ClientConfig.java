/*
 * Builds the client-side config spec for this mod and mirrors each value into a plain static field
 * that the rest of the client reads. Every entry is defined on one shared builder, so the order of
 * the defines below is the order of the entries in the file. SPEC is built after all of them. When
 * the mod bus fires a config event for this spec, onLoad copies every value into its mirror field,
 * so the fields hold their initial defaults until the first load. The UI style is the only entry
 * written back: setUiStyle updates the field and the stored entry and saves at once.
 */
package org.prisalor.fismycelium;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.prisalor.fismycelium.client.gui.UiStyle;

/**
 * 客户端配置（菌蚀雾本地）：录制/回放时强制显示共生体头饰、心智 AI 接口、
 * 界面背景模糊与整个模组 UI 的风格。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientConfig {

    /**
     * Shared builder. Every define call below has to run before SPEC is built, and the textual
     * order of the static fields guarantees that.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Kept private. Other code reads the mirrored forceShowSymbioteHeadpiece field instead.
     */
    private static final ForgeConfigSpec.BooleanValue FORCE_SHOW_SYMBIOTE_HEADPIECE = BUILDER
            .comment("Always render the symbiote headpiece on symbiote players even when no state sync packet",
                     "was received (recording/replay compatibility, e.g. FlashBack).",
                     "录制/回放兼容：强制显示共生体头饰（默认关闭）。")
            .define("forceShowSymbioteHeadpiece", false);

    /** 心智 AI 的接口地址（OpenAI 兼容），默认 DeepSeek。 */
    public static final ForgeConfigSpec.ConfigValue<String> AI_API_BASE_URL = BUILDER
            .comment("Hive Mind AI API base URL (OpenAI-compatible, default DeepSeek).",
                     "心智 AI 的接口地址，默认 DeepSeek：https://api.deepseek.com")
            .define("aiApiBaseUrl", "https://api.deepseek.com");

    /** 心智 AI 的模型名，默认 deepseek-chat。 */
    public static final ForgeConfigSpec.ConfigValue<String> AI_MODEL = BUILDER
            .comment("Hive Mind AI model (default: deepseek-chat).", "心智 AI 的模型名。")
            .define("aiModel", "deepseek-chat");

    /** 心智 AI 的 API Key，明文存本机客户端配置。 */
    public static final ForgeConfigSpec.ConfigValue<String> AI_API_KEY = BUILDER
            .comment("Hive Mind AI API key (stored in this local client config file).",
                     "心智 AI 的 API Key，保存在本机客户端配置文件中。")
            .define("aiApiKey", "");

    /** 模组界面（技能轮盘 / 投送 / 装备孵化器）打开时是否对世界画面做高斯模糊——
     *  原版 1.20.1 没有这个能力，做法是抓一帧再模糊（BlurBackdrop）。关闭则退回
     *  原版压暗背景。 */
    private static final ForgeConfigSpec.BooleanValue BLUR_BACKGROUND = BUILDER
            .comment("Blur the world behind this mod's GUIs (skill wheel / deliver / gear incubator).",
                     "Vanilla 1.20.1 has no menu blur; it is implemented by capturing one frame and blurring it.",
                     "本模组界面（技能轮盘 / 投送 / 装备孵化器）打开时，把背后的世界画面做高斯模糊。",
                     "原版 1.20.1 没有这个能力，这里是抓一帧再模糊实现的；关闭则用原版压暗背景。")
            .define("blurBackground", true);

    /** 额外模糊强度（在 1/4 降采样之上的散开半径）。0=最柔。 */
    private static final ForgeConfigSpec.DoubleValue BLUR_STRENGTH = BUILDER
            .comment("Extra blur spread on top of the 1/4 downscale (0 = softest default look).",
                     "在 1/4 降采样之外额外扩散的强度：0 = 默认柔度，调大更糊。")
            .defineInRange("blurStrength", 0.0, 0.0, 3.0);

    /** 整个模组 UI 的风格：顶部灵动岛 + 全部模组界面同时切换。游戏内可直接在
     *  聊天框点灵动岛右侧的设置按钮切换，也可手改这里。 */
    private static final ForgeConfigSpec.EnumValue<UiStyle> UI_STYLE = BUILDER
            .comment("Style of the whole mod UI: the biomass/phase HUD island and every mod screen",
                     "(delivery, incubator, skill wheel, this settings screen).",
                     "Switch it in game: open the chat and click the gear button at the island's right edge.",
                     "整个模组界面的样式，同时作用于顶部生物质/阶段灵动岛和所有界面",
                     "（投送 / 孵化 / 技能轮盘 / 设置界面）：dark / light / frosted / liquid。",
                     "游戏内切换：打开聊天框，点灵动岛最右边的设置按钮。")
            .defineEnum("islandStyle", UiStyle.DARK);

    /**
     * Built after all the defines above. An entry defined after this line would not belong to the
     * spec.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /**
     * The mirror fields start with the same defaults as the spec entries, so reads before the
     * first load see the same values a fresh file would give.
     */
    public static boolean forceShowSymbioteHeadpiece = false;

    public static String aiApiBaseUrl = "https://api.deepseek.com";
    public static String aiModel = "deepseek-chat";
    public static String aiApiKey = "";
    public static boolean blurBackground = true;
    public static double blurStrength = 0.0;

    /**
     * Private and read through uiStyle(), which maps null to DARK, so callers always get a
     * non-null style.
     */
    private static UiStyle uiStyle = UiStyle.DARK;

    /** 当前 UI 风格。 */
    public static UiStyle uiStyle() {
        return uiStyle == null ? UiStyle.DARK : uiStyle;
    }

    /** 设置并立即落盘。 */
    public static void setUiStyle(UiStyle style) {
        // A null argument is stored as DARK, so the field and the saved entry stay non-null.
        uiStyle = style == null ? UiStyle.DARK : style;
        UI_STYLE.set(uiStyle);
        UI_STYLE.save();
    }

    private ClientConfig() {}

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The event is delivered for each of this mod's configs on the mod bus. The identity check
        // skips any config that was not built from this spec.
        if (event.getConfig().getSpec() != SPEC) return;
        forceShowSymbioteHeadpiece = FORCE_SHOW_SYMBIOTE_HEADPIECE.get();
        aiApiBaseUrl = AI_API_BASE_URL.get();
        aiModel = AI_MODEL.get();
        aiApiKey = AI_API_KEY.get();
        blurBackground = BLUR_BACKGROUND.get();
        // The spec's range check keeps this value between 0 and 3.
        blurStrength = BLUR_STRENGTH.get();
        uiStyle = UI_STYLE.get();
    }

}
