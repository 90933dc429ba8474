package org.prisalor.fismycelium.block;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.prisalor.fismycelium.entity.IBiomassSource;

/**
 * Mob factory block with helpers to bind spawned mobs to a player owner.
 */
public class FleshFactoryBlock extends Block {

    public FleshFactoryBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Writes the owner to the spawned mob's persistent data and makes it persistent. */
    public static void attachOwnership(Mob spawned, Player owner) {
        // Stored under a fixed key so isOwnedBy can read it back after the mob is saved and
        // reloaded.
        spawned.getPersistentData().m_128362_("FismyceliumOwner", owner.m_20148_());
        if (spawned instanceof IBiomassSource source) {
            source.setOwnerId(owner.m_20148_());
        }
        // Marks the mob persistent so it isn't despawned with the ownership lost.
        spawned.m_21530_();
    }

    public static boolean isOwnedBy(Mob mob, Player player) {
        // A mob with no stored owner is never owned by anyone.
        return mob.getPersistentData().m_128403_("FismyceliumOwner")
                && mob.getPersistentData().m_128342_("FismyceliumOwner").equals(player.m_20148_());
    }
}
