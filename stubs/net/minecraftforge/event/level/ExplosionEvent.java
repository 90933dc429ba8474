// Stand-in for Forge's ExplosionEvent: Start (cancelable) and Detonate, posted by the Explosion.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;
    public ExplosionEvent(Level level, Explosion explosion) { this.level = level; this.explosion = explosion; }
    public Level getLevel() { return level; }
    public Explosion getExplosion() { return explosion; }
    @Cancelable
    public static class Start extends ExplosionEvent {
        public Start(Level level, Explosion explosion) { super(level, explosion); }
    }
    public static class Detonate extends ExplosionEvent {
        /**
         * Forge's Detonate also lists the affected entities; this stub gives only block positions.
         */
        private final List<BlockPos> affectedBlocks;
        public Detonate(Level level, Explosion explosion, List<BlockPos> affectedBlocks) { super(level, explosion); this.affectedBlocks = affectedBlocks; }
        public List<BlockPos> getAffectedBlocks() { return affectedBlocks; }
    }
}
