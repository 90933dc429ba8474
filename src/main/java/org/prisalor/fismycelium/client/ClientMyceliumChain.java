/*
 * Client state of the mycelium chain: whether it is attached, whether it is anchored to an entity
 * id or a block position, its length and whether the player is pulling. attachBlock and
 * attachEntity each overwrite every field, and release returns them to their detached defaults.
 * getAnchorCenter turns the anchor into a world point, or null when detached or when the anchor
 * entity is gone; ClientMyceliumChainInput uses this point for prediction.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ClientMyceliumChain {
    private static boolean attached = false;
    private static boolean entityAnchor = false;
    private static int entityId = -1;
    private static BlockPos blockPos = null;
    /**
     * Set from attachEntity; otherwise held at the zero vector.
     */
    private static Vec3 fallback = Vec3.f_82478_;
    /**
     * Largest allowed distance from the anchor; ClientMyceliumChainInput shortens it while
     * pulling.
     */
    private static double length = 0.0;
    private static boolean pulling = false;

    private ClientMyceliumChain() {
    }

    public static void attachBlock(BlockPos pos, double chainLength) {
        attached = true;
        entityAnchor = false;
        entityId = -1;
        blockPos = pos;
        fallback = Vec3.f_82478_;
        length = chainLength;
        // Both attach methods clear pulling, so a new chain never starts already reeling in.
        pulling = false;
    }

    public static void attachEntity(int id, double chainLength, Vec3 fallbackPos) {
        attached = true;
        entityAnchor = true;
        entityId = id;
        blockPos = null;
        fallback = fallbackPos;
        length = chainLength;
        pulling = false;
    }

    public static void release() {
        attached = false;
        pulling = false;
        entityAnchor = false;
        entityId = -1;
        blockPos = null;
        fallback = Vec3.f_82478_;
        length = 0.0;
    }

    public static boolean isAttached() {
        return attached;
    }

    public static boolean isEntityAnchor() {
        // Requiring attached means a detached state never reports an entity anchor.
        return attached && entityAnchor;
    }

    public static int getEntityId() {
        return entityId;
    }

    public static BlockPos getBlockPos() {
        return blockPos;
    }

    public static boolean isPulling() {
        return pulling;
    }

    public static void setPulling(boolean value) {
        pulling = value;
    }

    public static double getLength() {
        return length;
    }

    public static void setLength(double value) {
        length = value;
    }

    public static Vec3 getAnchorCenter(Level level) {
        if (!attached) return null;
        if (entityAnchor) {
            Entity entity = level.m_6815_(entityId);
            // An entity anchor counts only while it resolves to a LivingEntity that passes
            // m_6084_; otherwise null is returned, and the input handler then releases the chain.
            if (entity instanceof LivingEntity living && living.m_6084_()) {
                // The centre is the position raised by half of m_20206_, e.g. 1.8 gives +0.9.
                return living.m_20182_().m_82520_(0.0D, living.m_20206_() * 0.5D, 0.0D);
            }
            return null;
        }
        return blockPos == null ? null : Vec3.m_82512_(blockPos);
    }
}
