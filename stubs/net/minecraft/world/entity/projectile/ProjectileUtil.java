// Stand-in for Minecraft's ProjectileUtil: ray picks of entities (and blocks) along a line.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    public static HitResult m_278180_(Entity viewer, Predicate<Entity> filter, double range) {
        Vec3 eye = viewer.m_20299_(1.0F), look = viewer.m_20252_(1.0F).m_82490_(range);
        Vec3 end = eye.m_82549_(look);
        HitResult hit = viewer.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, viewer));
        if (hit.m_6662_() != HitResult.Type.MISS) end = hit.m_82450_();
        EntityHitResult entityHit = m_37304_(viewer.m_9236_(), viewer, eye, end, viewer.m_20191_().m_82369_(look).m_82400_(1.0), filter);
        return entityHit != null ? entityHit : hit;
    }
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        EntityHitResult result = null;
        for (Entity e : level.m_6249_(shooter, area, filter)) {
            AABB box = e.m_20191_().m_82400_(0.3);
            Optional<Vec3> at = box.m_82390_(from) ? Optional.of(from) : box.m_82371_(from, to);
            if (at.isPresent() && from.m_82557_(at.get()) < best) {
                best = from.m_82557_(at.get());
                result = new EntityHitResult(e, at.get());
            }
        }
        return result;
    }
}
