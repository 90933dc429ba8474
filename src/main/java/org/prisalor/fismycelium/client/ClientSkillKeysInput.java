/*
 * At the END phase of each client tick, once both checked Minecraft fields are non-null, four
 * keybinds are polled in a fixed order. Each pending press runs the skill with the matching id
 * from SkillWheel.all().
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * C/B/G/H 热键：每 tick 消费点击，运行技能轮上同名的技能，和轮子一样只在技能状态可用时才运行。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class ClientSkillKeysInput {
    private ClientSkillKeysInput() { }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering to one phase keeps the keys from being polled twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        runSkill(ClientKeybinds.SPORE_STORM, "spore_storm");
        runSkill(ClientKeybinds.DELIVER, "deliver");
        runSkill(ClientKeybinds.TUMOR_SHOT, "tumor");
        runSkill(ClientKeybinds.SYMBIOTE_BUFF, "buff");
    }

    private static void runSkill(KeyMapping key, String skillId) {
        // The loop repeats while m_90859_ returns true, trying the skill once per true result.
        while (key.m_90859_()) {
            for (SkillWheel.Skill skill : SkillWheel.all()) {
                // Every skill with that id is checked, and a press on a disabled skill is used up
                // without doing anything.
                if (skill.id().equals(skillId) && skill.status().get().enabled()) skill.action().run();
            }
        }
    }
}
