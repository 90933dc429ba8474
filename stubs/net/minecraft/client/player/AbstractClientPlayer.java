// Stand-in for Minecraft's AbstractClientPlayer: a player as the client knows it.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    protected AbstractClientPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name);
        m_20084_(uuid);
    }
}
