// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to a set of players while visible; they are sent its changes.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final UUID id = UUID.randomUUID();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    /**
     * Color and overlay are ignored in this stub; Minecraft stores both.
     */
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name); }
    public void m_6543_(ServerPlayer player) { if (players.add(player) && visible) send(player, false); }
    public void m_7706_() {
        if (visible) for (ServerPlayer p : players) send(p, true);
        players.clear();
    }
    public void m_8321_(boolean visible) {
        if (this.visible == visible) return;
        this.visible = visible;
        for (ServerPlayer p : players) send(p, !visible);
    }
    /**
     * Broadcasts even when the name is unchanged; Minecraft sends only on a change.
     */
    @Override public void m_6456_(Component name) { super.m_6456_(name); broadcast(); }
    @Override public void m_142711_(float progress) {
        if (progress == m_142717_()) return;
        super.m_142711_(progress);
        broadcast();
    }
    private void broadcast() { if (visible) for (ServerPlayer p : players) send(p, false); }
    private void send(ServerPlayer p, boolean remove) { p.f_8906_.m_9829_(new ClientboundBossEventPacket(id, remove, m_18861_(), m_142717_())); }
}
