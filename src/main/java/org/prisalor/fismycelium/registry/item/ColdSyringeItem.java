/*
 * Gives a fungal target a one-time random frost resistance through m_6880_. Spore mobs and
 * symbiote players qualify; anything else is refused with a message and FAIL, as is a target
 * already holding a positive NBT_FROST_RESIST. Otherwise a value between RESIST_MIN and RESIST_MAX
 * is stored, one item may be used up, a sound plays and the player sees the percentage.
 */
package org.prisalor.fismycelium.registry.item;

import com.Harbinger.Spore.Sitems.Agents.Syringe;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.prisalor.fismycelium.event.SymbioteEvents;

public class ColdSyringeItem extends Syringe {
    /** Persistent-data tag: frost resistance as a 0–1 fraction. */
    public static final String NBT_FROST_RESIST = "fismycelium_frost_resist";

    private static final double RESIST_MIN = 0.30;
    private static final double RESIST_MAX = 0.60;

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // When the target's level has f_46443_ set, this returns SUCCESS at once, so no checks,
        // data changes or messages happen there.
        if (target.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        boolean fungal = SymbioteEvents.isSporeMob(target)
                || (target instanceof Player p && SymbioteEvents.isSymbiotePlayer(p));
        if (!fungal) {
            player.m_5661_(Component.m_237115_("message.fismycelium.cold_syringe_wrong_target"), true);
            return InteractionResult.FAIL;
        }
        // Any positive stored value counts as already treated, so a target is dosed once and an
        // earlier roll is never replaced.
        if (target.getPersistentData().m_128459_(NBT_FROST_RESIST) > 0) {
            player.m_5661_(Component.m_237115_("message.fismycelium.cold_syringe_already"), true);
            return InteractionResult.FAIL;
        }
        // Maps the random draw linearly onto the range: a draw of 0.5 gives 0.30 + 0.5 × 0.30 =
        // 0.45.
        double resist = RESIST_MIN + target.m_9236_().m_213780_().m_188500_() * (RESIST_MAX - RESIST_MIN);
        target.getPersistentData().m_128347_(NBT_FROST_RESIST, resist);
        // Comes after both refusals, so a refused use consumes nothing.
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        target.m_9236_().m_6263_(null, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                SoundEvents.f_12551_, SoundSource.PLAYERS, 1.0f, 1.4f);
        // Shown as a whole percent: 0.456 × 100 = 45.6 rounds to 46.
        player.m_5661_(Component.m_237110_("message.fismycelium.cold_syringe_applied",
                (int) Math.round(resist * 100)), true);
        return InteractionResult.SUCCESS;
    }
}
