/*
 * Hurts its own wielder on use, and on a successful chance roll drops Flesh Chunks and may unlock
 * the Symbiote faction. The client side only sets a predicted cooldown. The server enforces its
 * own per-player tick gate through SERVER_GATE, applies the configured self-damage and then rolls
 * the chance. Damage, cooldown and chance values are read from Config on every call, so a changed
 * value applies from the next use. In melee the dagger adds main-hand attribute modifiers and
 * spawns blood mist on the struck target.
 */
package org.prisalor.fismycelium.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModItems;
import org.prisalor.fismycelium.registry.ModParticles;
import org.prisalor.fismycelium.util.SporeUtils;

/**
 * Self-harm dagger: using it damages its wielder for {@code config.daggerDamage}; with
 * chance {@code config.daggerUnlockChance} it drops {@code config.daggerFleshDrop} Flesh
 * Chunks (one more for Symbiotes) and, if the wielder is NOT already a Symbiote, calls
 * {@link SymbioteEvents#unlockFaction}.
 *
 * <p>Server-gate keyed by player UUID.
 */
public final class SelfHarmDaggerItem extends Item {

    /**
     * Maps each player's UUID to the game time of their next allowed use; it is static, so every
     * dagger instance and every player share it.
     */
    private static final Map<UUID, Long> SERVER_GATE = new ConcurrentHashMap<>();

    public SelfHarmDaggerItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    /** Main hand: attack damage from config, attack speed reduced by 2. */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        // The modifiers are rebuilt on every call, so the configured attack damage is read fresh
        // each time.
        if (slot == EquipmentSlot.MAINHAND) {
            return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                    .put(Attributes.f_22281_, new AttributeModifier(f_41374_,
                            "Weapon modifier", Config.getDaggerAttackDamage(), AttributeModifier.Operation.ADDITION))
                    .put(Attributes.f_22283_, new AttributeModifier(f_41375_,
                            "Weapon modifier", -2.0D, AttributeModifier.Operation.ADDITION))
                    .build();
        }
        return super.m_7167_(slot);
    }

    @Override
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) {
        // Returning false lets the attack proceed normally.
        return false;
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Blood mist is spawned only on the server side, six particles at the struck target.
        if (!attacker.m_9236_().f_46443_) {
            SporeUtils.particles(attacker.m_9236_(), ModParticles.BLOOD_MIST.get(),
                    target.m_20185_(), target.m_20227_(1.0), target.m_20189_(), 6, 0.3, 0.4, 0.3, 0.02);
        }
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) {
            // Client predicts the local cooldown using the configured value.
            if (Config.getDaggerCooldownTicks() > 0) {
                // A cooldown of zero or less sets no cooldown on the client.
                player.m_36335_().m_41524_(this, Config.getDaggerCooldownTicks());
            }
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        long now = level.m_46467_();
        Long gate = SERVER_GATE.get(sp.m_20148_());
        // With a cooldown of 40, a use at tick 200 stores 240, so a use at 239 fails and one at
        // 240 passes; a cooldown of 0 stores the current tick, which never blocks.
        if (gate != null && now < gate) return InteractionResultHolder.m_19100_(stack);
        // The gate is stamped before the damage, so a use that the player turns out to be immune
        // to still starts the interval.
        SERVER_GATE.put(sp.m_20148_(), now + Config.getDaggerCooldownTicks());

        sp.f_19802_ = 0; // deliberate self-harm bypasses the iframe window
        boolean bleed = sp.m_6469_(sp.m_269291_().m_269075_(sp), Config.getDaggerDamage());
        level.m_5594_(null, sp.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 0.7F, 0.8F);
        // bleed is false when the damage was not applied; then only the immune message is sent,
        // with no drops and no unlock.
        if (!bleed) {
            sp.m_5661_(Component.m_237115_("message.fismycelium.dagger_immune"), true);
            return InteractionResultHolder.m_19090_(stack);
        }
        SporeUtils.particles(level, ModParticles.MEAT_CHIPS.get(),
                sp.m_20185_(), sp.m_20227_(1.4), sp.m_20189_(), 8, 0.25, 0.35, 0.25, 0.04);

        ISymbiote s = ModCapabilities.getSymbiote(sp);
        // A roll in [0, 1) below the configured chance succeeds: with chance 0.25, a roll of 0.2
        // drops flesh and 0.3 does not; a chance of 0 never succeeds and 1.0 always does.
        if (sp.m_217043_().m_188500_() >= Config.getDaggerUnlockChance()) {
            // Failed roll: no flesh drop and no unlock.
            sp.m_5661_(Component.m_237115_("message.fismycelium.dagger_plain"), true);
            return InteractionResultHolder.m_19090_(stack);
        }
        // Symbiotes get one extra Flesh Chunk.
        int flesh = Config.getDaggerFleshDrop() + (s.isSymbiote() ? 1 : 0);
        // Each chunk is its own one-item entity; with a configured drop of 2, a Symbiote gets 3
        // and anyone else gets 2.
        for (int i = 0; i < flesh; i++) {
            ItemEntity chunk = new ItemEntity(level, sp.m_20185_(), sp.m_20227_(0.7), sp.m_20189_(),
                    new ItemStack(ModItems.FLESH_CHUNK.get()));
            chunk.m_32010_(20);
            level.m_7967_(chunk);
        }
        sp.m_5661_(Component.m_237110_("message.fismycelium.dagger_flesh", flesh)
                .m_130940_(ChatFormatting.DARK_RED), true);
        // Symbiotes are only told they already are one; for others the unlock message appears only
        // when unlockFaction returns true, and a false result adds no message.
        if (s.isSymbiote()) {
            sp.m_5661_(Component.m_237115_("message.fismycelium.dagger_already"), true);
        } else if (SymbioteEvents.unlockFaction(sp)) {
            sp.m_5661_(Component.m_237115_("message.fismycelium.dagger_unlock"), false);
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
