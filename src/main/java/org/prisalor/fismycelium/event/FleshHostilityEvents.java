/*
 * Gives mobs targeting goals as they join a level, so vanilla monsters and outside flesh mobs take
 * sides. Nothing is done when the level's m_5776_ check is true, for non-PathfinderMobs, or for
 * mobs that pass the m_21525_ or IBiomassSource check. Mobs in FleshRegistry, other than
 * FleshMobBase subclasses, get a FactionTargetGoal at priority 1. Monsters whose type key is in
 * the minecraft namespace get a HuntFleshTargetGoal at priority 3. addOnce first scans the mob's
 * f_21346_ selector, so a mob that joins again does not gain a second copy.
 */
package org.prisalor.fismycelium.event;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.ai.FactionTargetGoal;
import org.prisalor.fismycelium.ai.HuntFleshTargetGoal;
import org.prisalor.fismycelium.entity.FleshMobBase;
import org.prisalor.fismycelium.entity.IBiomassSource;
import org.prisalor.fismycelium.flesh.FleshRegistry;

/**
 * 生物敌我判定：入服时为原版怪物注入"猎血肉"目标 AI，为第三方血肉生物注入阵营感知目标 AI。其余生物不注入。
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class FleshHostilityEvents {
    private FleshHostilityEvents() {
    }

    // 目标选择器优先级：血肉侧 1，原版怪物侧 3；扫描间隔传给目标 Goal
    private static final int FLESH_SIDE_PRIORITY = 1;
    private static final int VANILLA_SIDE_PRIORITY = 3;
    private static final int SCAN_INTERVAL = 10;

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof PathfinderMob mob)) {
            return;
        }
        // 跳过无 AI 的生物与生物质来源
        if (mob.m_21525_() || mob instanceof IBiomassSource) {
            return;
        }
        // The registry check comes first, so a flesh-registered Monster never gets the hunting
        // goal, even when its type is in the minecraft namespace.
        if (FleshRegistry.isFlesh(mob)) {
            // 本模组自带的血肉生物自行处理阵营 AI
            if (mob instanceof FleshMobBase) {
                return;
            }
            // The supplier runs only when no FactionTargetGoal is present, so a repeat join builds
            // no goal object.
            addOnce(mob.f_21346_, FactionTargetGoal.class, FLESH_SIDE_PRIORITY,
                    () -> new FactionTargetGoal(mob, SCAN_INTERVAL));
        } else if (mob instanceof Monster monster && isVanillaHostile(monster)) {
            addOnce(mob.f_21346_, HuntFleshTargetGoal.class, VANILLA_SIDE_PRIORITY,
                    () -> new HuntFleshTargetGoal(mob, SCAN_INTERVAL));
        }
        // 其余生物不注入任何 AI
    }

    /** 仅原版命名空间的 Monster 才注入"猎血肉"。 */
    private static boolean isVanillaHostile(Monster mob) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // A type with no registry key counts as not vanilla; for example minecraft:zombie passes
        // and any other namespace fails.
        return key != null && "minecraft".equals(key.m_135827_());
    }

    /** 选择器中已有同类 Goal（任意优先级）时不重复添加。 */
    private static <T extends Goal> void addOnce(GoalSelector selector, Class<T> type, int priority, Supplier<T> factory) {
        // Class.isInstance also matches subclasses of the type, and priority is ignored; an empty
        // selector always gets the new goal.
        for (WrappedGoal wrapped : selector.m_148105_()) {
            if (type.isInstance(wrapped.m_26015_())) {
                return;
            }
        }
        selector.m_25352_(priority, factory.get());
    }
}
