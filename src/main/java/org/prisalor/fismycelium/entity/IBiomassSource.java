package org.prisalor.fismycelium.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * An entity that can be owned by a player, stored as the owner's UUID.
 */
public interface IBiomassSource {

    /** @return the owning player's UUID, or {@code null} if unowned. */
    @Nullable
    UUID getOwnerId();

    void setOwnerId(@Nullable UUID ownerId);

    /**
     * Resolves {@link #getOwnerId()} to a server player in the implementing
     * entity's level. Returns {@code null} if unowned, if the implementer is
     * not a living entity, or if no such server player is found.
     */
    @Nullable
    default LivingEntity getOwner() {
        UUID id = getOwnerId();
        if (id == null) return null;
        if (this instanceof LivingEntity self) {
            Level level = self.m_9236_();
            // Only entities the level returns as players are found by this lookup; anything else
            // with that UUID is not returned.
            net.minecraft.world.entity.Entity found = level.m_46003_(id);
            // A found player counts only if it is a ServerPlayer, so on the client this always
            // yields null.
            return found instanceof ServerPlayer sp ? sp : null;
        }
        return null;
    }

    default boolean isOwnedBy(@Nullable Player player) {
        // Unowned entities never match, and a null player never matches.
        return player != null && getOwnerId() != null && getOwnerId().equals(player.m_20148_());
    }
}
