/*
 * Links player buffs to flesh terrain on each tick and on damage. At the END phase, while the buff
 * is enabled, onPlayerTick checks two block states around each ServerPlayer against FleshBlockSets
 * and one extra block id. On that terrain it keeps MYCELIAL_BLESSING at an amplifier set by the
 * world pressure stage and capped by config; off it, the effect is removed. onHurt scales damage
 * for symbiote players on flesh terrain by the configured reduction. Only the blessing accepts the
 * extra block, so standing on it grants the effect but no damage cut.
 */
package org.prisalor.fismycelium.event;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.block.FleshBlockSets;
import org.prisalor.fismycelium.flesh.FleshWorldPressure;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEffects;

/**
 * 血肉地形增益：玩家处于血肉地形时获得「菌丝赐福」效果，等级随世界压力阶段提升并受配置上限限制，离开即移除；
 * 共生体站在血肉地形上时受到的伤害按配置比例减免。
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshTerrainBuff {
    private FleshTerrainBuff() {
    }

    /** 额外视为赐福地形的方块 */
    private static final Set<ResourceLocation> BLESSING_EXTRA_BLOCKS = Set.of(
            new ResourceLocation("the_flesh_that_hates", "flesh_block"));

    /** 玩家是否站在血肉地形上（按脚下或身处方块判定）。 */
    public static boolean isOnFleshTerrain(ServerPlayer player) {
        // Samples the states at the player's position and at its m_7495_ neighbour; either one
        // matching is enough.
        BlockState under = player.m_9236_().m_8055_(player.m_20183_().m_7495_());
        BlockState on = player.m_9236_().m_8055_(player.m_20183_());
        return FleshBlockSets.isFleshTerrain(under) || FleshBlockSets.isFleshTerrain(on);
    }

    /** 赐福判定：血肉地形或额外方块表 */
    private static boolean isBlessingTerrain(ServerPlayer player) {
        // Samples the same two states as isOnFleshTerrain, then also accepts anything in
        // BLESSING_EXTRA_BLOCKS.
        BlockState under = player.m_9236_().m_8055_(player.m_20183_().m_7495_());
        BlockState on = player.m_9236_().m_8055_(player.m_20183_());
        return FleshBlockSets.isFleshTerrain(under) || FleshBlockSets.isFleshTerrain(on)
                || isBlessingExtraBlock(under) || isBlessingExtraBlock(on);
    }

    private static boolean isBlessingExtraBlock(BlockState state) {
        // A block with no registry key never matches.
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return key != null && BLESSING_EXTRA_BLOCKS.contains(key);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both phases; filtering on END handles each tick once.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!Config.TERRAIN_BUFF_ENABLED.get()) {
            return;
        }
        if (player.m_5833_() || player.m_20159_()) {
            return;
        }
        if (isBlessingTerrain(player)) {
            // Example: a pressure stage with ordinal 3 and a config cap of 2 gives amplifier 2;
            // ordinal 0 gives the lowest level.
            int amp = Math.min(Config.TERRAIN_BUFF_MAX_AMP.get(),
                    FleshWorldPressure.stage(player.m_9236_()).ordinal());
            MobEffectInstance blessing = new MobEffectInstance(ModEffects.MYCELIAL_BLESSING.get(),
                    Config.TERRAIN_BUFF_TICKS.get(), amp, true, true);
            // Renewed only when missing or at another level, so its duration runs down between
            // renewals and it heals once a second while the player stands here.
            MobEffectInstance current = player.m_21124_(ModEffects.MYCELIAL_BLESSING.get());
            // A stage change alters amp, so the effect is replaced at the new level with a fresh
            // duration.
            if (current == null || current.m_19564_() != amp) player.m_7292_(blessing);
        } else if (player.m_21023_(ModEffects.MYCELIAL_BLESSING.get())) {
            // 离开赐福地形即移除效果
            player.m_21195_(ModEffects.MYCELIAL_BLESSING.get());
        }
    }

    /**
     * 血肉地形受伤减免：共生体站在血肉地形上时按配置比例减免伤害。
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!Config.TERRAIN_BUFF_ENABLED.get()) {
            return;
        }
        double reduction = Config.getTerrainDamageReduction();
        if (reduction <= 0.0) {
            return; // 减免比例为 0 即关闭
        }
        // 仅共生体享受减免
        if (!ModCapabilities.getSymbiote(player).isSymbiote()) {
            return;
        }
        if (player.m_5833_() || player.m_20159_()) {
            return;
        }
        if (!isOnFleshTerrain(player)) {
            return;
        }
        // Example: a reduction of 0.25 turns 8 damage into 6, and a reduction of 1.0 makes it 0.
        event.setAmount(event.getAmount() * (float) (1.0 - reduction));
    }
}
