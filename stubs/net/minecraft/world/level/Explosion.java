// Stand-in for Minecraft's Explosion: rays pick the blocks it breaks; Detonate is posted with that live list; entities nearby are hurt and pushed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    public enum BlockInteraction { KEEP, DESTROY }
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();
    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.fire = fire; this.blockInteraction = blockInteraction;
    }
    public void m_46061_() {
        Set<BlockPos> blocks = new HashSet<>();
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) {
            if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
            Vec3 dir = new Vec3(i / 15.0 * 2 - 1, j / 15.0 * 2 - 1, k / 15.0 * 2 - 1).m_82541_();
            double px = x, py = y, pz = z;
            for (float power = radius * (0.7F + level.f_46441_.m_188501_() * 0.6F); power > 0; power -= 0.22500001F) {
                BlockPos p = BlockPos.m_274561_(px, py, pz);
                BlockState state = level.m_8055_(p);
                if (!state.m_60795_() || !state.m_60819_().m_76178_()) power -= (Math.max(state.m_60734_().m_7325_(), state.m_60819_().m_76178_() ? 0 : 100) + 0.3F) * 0.3F;
                if (power > 0 && !state.m_60795_()) blocks.add(p);
                px += dir.f_82479_ * 0.3; py += dir.f_82480_ * 0.3; pz += dir.f_82481_ * 0.3;
            }
        }
        toBlow.addAll(blocks);
        float d = radius * 2;
        List<Entity> entities = level.m_45933_(source, new AABB(x - d - 1, y - d - 1, z - d - 1, x + d + 1, y + d + 1, z + d + 1));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, toBlow));
        // Every entity in range is hit at full exposure in this stub, while Minecraft scales the
        // impact by how much of the entity the blast can see and lowers knockback for blast
        // protection.
        for (Entity e : entities) {
            double dist = Math.sqrt(e.m_20275_(x, y, z)) / d;
            if (dist > 1.0) continue;
            Vec3 push = new Vec3(e.m_20185_() - x, e.m_20188_() - y, e.m_20189_() - z).m_82541_();
            double impact = 1.0 - dist;
            e.m_6469_(level.m_269111_().m_269093_(this), (float) ((impact * impact + impact) / 2.0 * 7.0 * d + 1.0));
            e.m_20256_(e.m_20184_().m_82549_(push.m_82490_(impact)));
        }
    }
    /**
     * Blocks are set straight to air with no drops, sound or particles, and spawnParticles is
     * ignored, unlike Minecraft's finalizeExplosion.
     */
    public void m_46075_(boolean spawnParticles) {
        if (blockInteraction != BlockInteraction.KEEP) for (BlockPos p : toBlow) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        if (fire) for (BlockPos p : toBlow) {
            if (level.f_46441_.m_188503_(3) == 0 && BaseFireBlock.m_49255_(level, p, Direction.UP)) level.m_46597_(p, Blocks.f_50083_.m_49966_());
        }
    }
    public Entity m_253049_() { return source; }
    public LivingEntity m_252906_() {
        if (source instanceof LivingEntity living) return living;
        return source instanceof TraceableEntity t && t.m_19749_() instanceof LivingEntity owner ? owner : null;
    }
}
