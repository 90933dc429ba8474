// Stand-in for Minecraft's LightningBolt: strikes once (setting fire and hurting entities around it unless visual only), then fades.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }
    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }
    /**
     * Hits only once, burning and hurting directly. Minecraft hits on each tick the bolt lasts,
     * through each entity's own lightning reaction.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (life == 2 && !visualOnly) {
            BlockPos pos = m_20183_();
            if (BaseFireBlock.m_49255_(m_9236_(), pos, Direction.UP)) m_9236_().m_46597_(pos, Blocks.f_50083_.m_49966_());
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(3.0, 3.0, 3.0), Entity::m_6084_)) {
                e.m_20254_(8);
                e.m_6469_(m_269291_().m_269548_(), 5.0F);
            }
        }
        if (--life < 0) m_146870_();
    }
    @Override protected void m_8097_() {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}
}
