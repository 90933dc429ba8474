/*
 * Holds one winter record for the whole server: a progress value, a day count and three flags.
 * load reads the five fields and m_7176_ writes them, both using the same tag keys. get hands
 * every caller the same instance. Each setter changes one field and then calls m_77762_.
 * setProgress keeps progress within 0 to 100.
 */
package org.prisalor.fismycelium.winter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 凛冬进度：全服一份，存于主世界。进度 0..100，100 时触发终幕（永冻 + 群系替换）。
 */
public final class WinterSavedData extends SavedData {
    /**
     * get uses this key for its lookup, together with load and the constructor; if it changes, the
     * lookup no longer finds a record stored under the old key.
     */
    public static final String NAME = "fismycelium_winter";

    private double progress;
    private int daysElapsed;
    private boolean permafrost;
    private boolean biomeReplacementActive;
    private boolean finaleTriggered;

    /**
     * Builds a new instance and fills it from the keys m_7176_ writes; a key spelled differently
     * here would not restore the saved field.
     */
    public static WinterSavedData load(CompoundTag tag) {
        WinterSavedData data = new WinterSavedData();
        data.progress = tag.m_128459_("Progress");
        data.daysElapsed = tag.m_128451_("DaysElapsed");
        data.permafrost = tag.m_128471_("Permafrost");
        data.biomeReplacementActive = tag.m_128471_("BiomeReplacement");
        data.finaleTriggered = tag.m_128471_("FinaleTriggered");
        return data;
    }

    /** Any dimension's level resolves to the overworld's store, so every caller shares one value. */
    public static WinterSavedData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(WinterSavedData::load, WinterSavedData::new, NAME);
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double value) {
        // Clamps to 0..100, so 105 is stored as 100 and -3 as 0.
        progress = Math.max(0.0, Math.min(100.0, value));
        m_77762_();
    }

    /**
     * Routes through setProgress, so the sum is clamped as well: at 98, adding 5 stores 100.
     */
    public void addProgress(double delta) {
        setProgress(progress + delta);
    }

    public int getDaysElapsed() {
        return daysElapsed;
    }

    /**
     * Unlike progress, the day count has no range check.
     */
    public void setDaysElapsed(int days) {
        daysElapsed = days;
        m_77762_();
    }

    public boolean isPermafrost() {
        return permafrost;
    }

    public void setPermafrost(boolean value) {
        permafrost = value;
        m_77762_();
    }

    public boolean isBiomeReplacementActive() {
        return biomeReplacementActive;
    }

    public void setBiomeReplacementActive(boolean value) {
        biomeReplacementActive = value;
        m_77762_();
    }

    public boolean isFinaleTriggered() {
        return finaleTriggered;
    }

    public void setFinaleTriggered(boolean value) {
        finaleTriggered = value;
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128347_("Progress", progress);
        tag.m_128405_("DaysElapsed", daysElapsed);
        tag.m_128379_("Permafrost", permafrost);
        tag.m_128379_("BiomeReplacement", biomeReplacementActive);
        tag.m_128379_("FinaleTriggered", finaleTriggered);
        return tag;
    }
}
