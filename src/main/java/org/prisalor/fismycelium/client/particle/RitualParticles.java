/*
 * On each client tick, at its END phase, emits twelve near-black dust particles around the local
 * player while ClientRitual reports smoke as active. Nothing is emitted while mc's player or level
 * field is null.
 */
package org.prisalor.fismycelium.client.particle;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.ClientRitual;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT)
public class RitualParticles {

    /**
     * A value of 0.05 on every colour channel gives almost black, and 2.5 is the dust scale shared
     * by every particle spawned here.
     */
    private static final DustParticleOptions BLACK_DUST =
            new DustParticleOptions(new Vector3f(0.05f,0.05f,0.05f),2.5f);

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in two phases; keeping only END spawns one batch per tick instead of
        // two.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null)
            return;

        if (!ClientRitual.isSmokeActive())
            return;

        RandomSource r = mc.f_91073_.f_46441_;

        // Worked example: a draw of 0.75 puts x at (0.75 - 0.5) × 1.8 = 0.45 from the player. y
        // adds a draw scaled by m_20206_ to the player's y.
        for (int i = 0; i < 12; i++) {

            double x = mc.f_91074_.m_20185_() + (r.m_188500_() - 0.5) * 1.8;
            double y = mc.f_91074_.m_20186_() + r.m_188500_() * mc.f_91074_.m_20206_();
            double z = mc.f_91074_.m_20189_() + (r.m_188500_() - 0.5) * 1.8;

            double vx = (r.m_188500_() - 0.5) * 0.02;
            // The 0.04 base keeps vertical speed positive for non-negative draws, and sideways
            // drift is scaled by only 0.02.
            double vy = 0.04 + r.m_188500_() * 0.05;
            double vz = (r.m_188500_() - 0.5) * 0.02;

            mc.f_91073_.m_7106_(BLACK_DUST, x, y, z, vx, vy, vz);
        }
    }
}
