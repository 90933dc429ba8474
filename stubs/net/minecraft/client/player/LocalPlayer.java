// Stand-in for Minecraft's LocalPlayer: the client's own player, kept in step with its server twin each tick.
package net.minecraft.client.player;

import java.util.Collection;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends AbstractClientPlayer {
    private Player twin;

    public LocalPlayer(ClientLevel level, String name, UUID uuid) {
        super(level, name, uuid);
    }

    // Host side: what the server sends about its player (entity id, position, look, motion, health, food, sneaking, effects,
    // the inventory's slots and the selected one, the item in use).
    public void syncFrom(Player server) {
        twin = server;
        m_20234_(server.m_19879_());
        m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        m_146922_(server.m_146908_());
        m_146926_(server.m_146909_());
        f_20885_ = server.f_20885_;
        m_20256_(server.m_20184_());
        m_21153_(server.m_21223_());
        f_36097_ = server.m_36324_();
        m_20260_(server.m_6144_());
        m_150109_().m_36006_(server.m_150109_());
        f_20935_ = server.m_6117_() ? m_21120_(server.m_7655_()) : ItemStack.f_41583_;
        f_20936_ = server.m_21212_();
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        Minecraft.m_91087_().gui().show(message, actionBar);
    }

    @Override
    public Collection<MobEffectInstance> m_21220_() {
        return twin != null ? twin.m_21220_() : super.m_21220_();
    }

    @Override
    public boolean m_21023_(MobEffect effect) {
        return twin != null ? twin.m_21023_(effect) : super.m_21023_(effect);
    }

    @Override
    public MobEffectInstance m_21124_(MobEffect effect) {
        return twin != null ? twin.m_21124_(effect) : super.m_21124_(effect);
    }
}
