/*
 * Holds the server-wide flesh pressure as saved data, with a point total and a flesh kill count.
 * Every access goes through serverOf, which maps any server level to the overworld, so all
 * dimensions read and write the same record. Client levels and null give no data: reads return 0
 * and writes do nothing. addPoints changes the points and also counts a kill, returnFleshPoints
 * changes only the points, and setPoints overwrites them. Each write marks the data dirty so it
 * gets saved. The stage is derived from the points on every call and is not stored.
 */
package org.prisalor.fismycelium.flesh;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.prisalor.fismycelium.Config;
import org.jetbrains.annotations.Nullable;

/**
 * 血肉压力：全服共享（存于主世界），按点数决定阶段（见 {@link FleshStage}）。
 * 阶段不写入存档，按点数实时计算。
 */
public final class FleshWorldPressure extends SavedData {
    public static final String NAME = "fismycelium_flesh_pressure";

    /** 有效血肉压力点数。 */
    private double points;
    /** 累计击杀血肉数。 */
    private long fleshKills;

    public static FleshWorldPressure load(CompoundTag tag) {
        FleshWorldPressure data = new FleshWorldPressure();
        data.points = tag.m_128459_("Points");
        data.fleshKills = tag.m_128454_("FleshKills");
        return data;
    }

    public static FleshWorldPressure get(ServerLevel level) {
        // Loads the existing record by NAME, or creates an empty one the first time it is asked
        // for.
        return level.m_8895_().m_164861_(FleshWorldPressure::load, FleshWorldPressure::new, NAME);
    }

    /** 记一次击杀：按 FLESH_KILL_PRESSURE 累加压力点数。 */
    public static void addKill(@Nullable Level level) {
        addPoints(level, Config.FLESH_KILL_PRESSURE.get());
    }

    /** 加减压力点数（负数减压），同时击杀数 +1。 */
    public static void addPoints(@Nullable Level level, double amount) {
        ServerLevel server = serverOf(level);
        // A zero amount is ignored; any non-zero amount, including a negative one, still adds 1 to
        // the kill count.
        if (server == null || amount == 0) return;
        FleshWorldPressure data = get(server);
        data.points += amount;
        data.fleshKills += 1;
        // Marking the data dirty is what makes the change get written on the next save.
        data.m_77762_();
    }

    /**
     * 返还血肉压力点（不计入击杀数，区别于 {@link #addPoints}）。
     */
    public static void returnFleshPoints(@Nullable Level level, double amount) {
        ServerLevel server = serverOf(level);
        if (server == null || amount == 0) return;
        FleshWorldPressure data = get(server);
        data.points += amount;
        data.m_77762_();
    }

    public static double points(@Nullable Level level) {
        ServerLevel server = serverOf(level);
        // Returns 0 for client or null levels, so stage() then reports whatever stage 0 points
        // maps to.
        return server == null ? 0 : get(server).points;
    }

    /** 全服累计击杀血肉数。 */
    public static long kills(@Nullable Level level) {
        ServerLevel server = serverOf(level);
        return server == null ? 0 : get(server).fleshKills;
    }

    public static FleshStage stage(@Nullable Level level) {
        return FleshStage.of(points(level));
    }

    /** 设置压力点数（仅动点数、不改击杀数）。 */
    public static void setPoints(@Nullable Level level, double value) {
        ServerLevel server = serverOf(level);
        if (server == null) return;
        FleshWorldPressure data = get(server);
        data.points = value;
        data.m_77762_();
    }

    /** 击杀者为血肉生物时记一次击杀。 */
    public static void onFleshKill(@Nullable Level level, @Nullable Entity killer) {
        if (level == null || level.f_46443_ || killer == null) return;
        // Only counts when the killer is itself flesh; it is the killer that is checked here.
        if (FleshRegistry.isFlesh(killer)) addKill(level);
    }

    @Nullable
    private static ServerLevel serverOf(@Nullable Level level) {
        if (level == null || level.f_46443_) return null;
        // Redirects every server level to the server's overworld, so one record is shared by all
        // dimensions.
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_().m_129783_() : null;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // These keys must match the ones read in load.
        tag.m_128347_("Points", points);
        tag.m_128356_("FleshKills", fleshKills);
        return tag;
    }
}
