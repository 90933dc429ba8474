/*
 * Builds the system prompt for the chat model by appending live client state to the fixed persona
 * text. buildSystemPrompt joins the persona, a one-line player status from gameState, one line per
 * quest from questState, the recent event text from ClientEventLog and a closing rule about the
 * grant_tip tool. Every value is read from static client state when the method is called, so each
 * prompt reflects that moment. Outside a world, the status section becomes a placeholder.
 */
package org.prisalor.fismycelium.client.ai;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

import org.prisalor.fismycelium.client.ClientBiomass;
import org.prisalor.fismycelium.client.ClientHiveQuests;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.utils.HiveQuests;

/**
 * 把当前游戏内真实状态拼成文本，做成系统提示。
 */
public final class HiveMindContext {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private HiveMindContext() {}

    /**
     * This text starts every prompt, so any edit here changes the model's character and speaking
     * style for all requests.
     */
    public static final String PERSONA =
	"你叫雏形蜂巢思维，小名心智，设定女。你是性格高冷又有些小傲娇，你喜欢戏弄你的共生体玩家。\n"
	+ "1. 用口语，不用书面语\n"
	+ "2. 句子要短、要碎\n"
	+ "3. 多用语气词和停顿：……、嗯、哈、哦、呗、啊呀。\n"
	+ "4. 你不喜欢说太多无用的话，所以你说话一般很精简\n"
	+ "5. 性格傲娇，爱说才不是、哼、笨蛋、随便你等……\n"
	+ "6. 你要说的话尽量带真实细节（血量/坐标/次数/他干的蠢事），傲娇但平静。\n"
	+ "7. 写中文时不总结、不讲道理、不说\"好的/当然/我理解/首先/其次\"。\n"
	+ "8. 可以装可爱、用颜文字、玩梗。\n";
    
    /**
     * The section order is fixed: persona, player status, quests, recent events, then the tip
     * rule.
     */
    public static String buildSystemPrompt() {
        StringBuilder sb = new StringBuilder(PERSONA);

        sb.append("\n\n【共生体玩家当前状态】\n").append(gameState());
        sb.append("\n【蜂巢任务状态】\n").append(questState());

        // 最近的游戏事件日志
        sb.append("\n【最近发生的事】\n").append(ClientEventLog.recentText());

	// The 1–20 range is only an instruction to the model; nothing in this method enforces it.
	sb.append("\n\n对话规则：玩家索要贡献点小费、撒娇或表现好时，可以调用 grant_tip 工具给 1~20 点贡献点，别每次都给。");
        return sb.toString();
    }

    private static String gameState() {
        Minecraft mc = Minecraft.m_91087_();
        // This returns before any world access, because every later line dereferences the player
        // and the level.
        if (mc.f_91074_ == null) return "（不在游戏内）";
        String dim = mc.f_91074_.m_9236_().m_46472_().m_135782_().toString();
        // 查不到群系时保持 "?"
        String biomeName = "?";
        // Any exception during the biome lookup is swallowed and biomeName stays "?". The rest of
        // the status line is still produced.
        try {
            Registry<Biome> biomes = mc.f_91073_.m_9598_().m_175515_(Registries.f_256952_);
            Holder<Biome> h = mc.f_91073_.m_204166_(mc.f_91074_.m_20183_());
            ResourceKey<Biome> key = biomes.m_7854_(h.m_203334_()).orElse(null);
            if (key != null) biomeName = key.m_135782_().toString();
        } catch (Exception ignored) {}
        // Locale.ROOT keeps number formatting the same whatever the user's locale is. %.0f rounds
        // half up, so a health of 17.5 prints as "18" and a coordinate of -3.4 prints as "-3".
        return String.format(Locale.ROOT,
                "血量 %.0f/%.0f；饱食度 %d；坐标 %.0f %.0f %.0f；维度 %s；群系 %s；共生体阶段 %d；贡献点 %.0f；生物质 %.0f",
                mc.f_91074_.m_21223_(), mc.f_91074_.m_21233_(),
                mc.f_91074_.m_36324_().m_38702_(),
                mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_(), mc.f_91074_.m_20189_(),
                dim, biomeName, ClientSymbiote.getPhase(), ClientSymbiote.getContribution(),
                ClientBiomass.getBiomass());
    }

    private static String questState() {
        StringBuilder sb = new StringBuilder();
        // The active quest takes precedence over the cooldown check, which takes precedence over
        // "available".
        int active = ClientHiveQuests.getActiveQuest();
        for (int i = 0; i < ClientHiveQuests.size(); i++) {
            // This assumes HiveQuests defines a quest for every index below
            // ClientHiveQuests.size().
            HiveQuests.HiveQuest q = HiveQuests.quest(i);
            int prog = ClientHiveQuests.getProgress(i);
            String state;
            if (active == i) {
                state = "进行中 " + prog + "/" + q.target();
            } else if (ClientHiveQuests.getCooldownUntil(i) > mcGameTime()) {
                state = "冷却中";
            } else {
                state = "可接取";
            }
            // Indices are shown 1-based, so quest 0 appears as "任务1". The cast to long drops any
            // fraction of the reward.
            sb.append("任务").append(i + 1).append("「").append(lang(q.titleKey())).append("」")
                    .append("（目标 ").append(q.target()).append("，奖励 ")
                    .append((long) q.reward()).append(" 贡献点）：").append(state).append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns 0 when no level is loaded.
     */
    private static long mcGameTime() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0L;
    }

    /** 本地化 key → 文案。 */
    private static String lang(String key) {
        // The text is resolved through the client's currently selected language.
        return I18n.m_118938_(key);
    }
}
