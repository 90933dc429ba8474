// Stand-in for Minecraft's ServerPlayer: a player on the server with its connection (which records what it is shown).
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
    }

    public MinecraftServer m_20194_() { return f_8924_; }
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    @Override public void m_213846_(Component message) { m_240418_(message, false); }
    public void m_240418_(Component message, boolean overlay) { f_8906_.m_9829_(new ClientboundSystemChatPacket(message, overlay)); }
    @Override public void m_5661_(Component message, boolean actionBar) { m_240418_(message, actionBar); }
    public CommandSourceStack m_20203_() {
        // This always gives permission level 4, while Minecraft uses the player's own op level.
        return new CommandSourceStack(this, m_20182_(), m_284548_(), 4, f_8924_, this);
    }

    // A right click with the item in hand (what the server does for a use-item packet): RightClickItem, then the item's use.
    public InteractionResult useItem(InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(this, hand))) return InteractionResult.PASS;
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41682_(m_9236_(), this, hand);
        if (result.m_19095_() != stack) m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    // A right click on a block (what the server does for a use-item-on packet): RightClickBlock, then the held item used on it.
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand))) return InteractionResult.PASS;
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        // Only the held item is used here, while Minecraft first lets the clicked block handle the
        // click.
        return stack.useOn(new UseOnContext(m_9236_(), this, hand, stack, hit));
    }

    // Moves the player, to another level when the level differs (posting PlayerChangedDimensionEvent).
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (from != level) {
            from.m_143261_(this, null);
            setLevel(level);
            m_7678_(x, y, z, yRot, xRot);
            level.m_8834_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        } else m_7678_(x, y, z, yRot, xRot);
    }

    // Copies what a respawned player keeps from the old one: everything when not a death, else kept inventory and Forge's PlayerPersisted data.
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        if (keepEverything || m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) m_150109_().m_36006_(that.m_150109_());
        if (keepEverything) {
            m_21204_().m_22159_(that.m_21204_());
            m_21153_(that.m_21223_());
            f_36097_ = that.m_36324_();
            for (var e : that.m_21220_()) m_7292_(e);
        }
        m_150110_().f_35934_ = that.m_150110_().f_35934_;
        m_150110_().f_35937_ = that.m_150110_().f_35937_;
        if (that.getPersistentData().m_128441_("PlayerPersisted"))
            getPersistentData().m_128365_("PlayerPersisted", that.getPersistentData().m_128469_("PlayerPersisted"));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }
}
