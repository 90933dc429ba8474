/*
 * Reports night vision as active only when the local player has a night-vision effect with more
 * than 100,000 ticks left, so shorter effects read as inactive, as does exactly 100,000.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * 本地"夜视是否启用"状态。直接去看实体上的真 MobEffect，
 * 用 >100k 的持续时间阈值来识别"是我们触发的夜视"。
 */
public final class ClientNightVision {
    private static final int OUR_DURATION_MIN = 100_000;

    private ClientNightVision() { }

    public static boolean isActive() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return false;
        MobEffectInstance inst = mc.f_91074_.m_21124_(MobEffects.f_19611_);
        return inst != null && inst.m_19557_() > OUR_DURATION_MIN;
    }
}
