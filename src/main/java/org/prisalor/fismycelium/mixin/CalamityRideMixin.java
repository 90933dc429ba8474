package org.prisalor.fismycelium.mixin;

import com.Harbinger.Spore.Sentities.BaseEntities.Calamity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rideable Calamity entities: while a player rides one, the rider's strafe input turns
 * the creature and the rider's forward input moves it along its heading.
 */
@Mixin(Calamity.class)
public abstract class CalamityRideMixin {

    /** Yaw units the creature turns per tick when the player presses left/right. */
    private static final float TURN_SPEED = 5.0F;
    /** How far ahead of the creature the forward-input navigation target is placed. */
    private static final double TARGET_DISTANCE = 6.0D;
    /**
     * Speed multiplier passed to the mob's navigation when moving toward the forward target.
     */
    private static final double NAV_SPEED = 1.0D;

    /** Whether a player rode the mob last tick, so navigation is stopped once after dismount. */
    private boolean fismycelium$wasRidden;

    @Inject(method = "tick", at = @At("HEAD"))
    private void fismycelium$driveFromRider(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Calamity may not be a Mob subtype at runtime; navigation calls need a Mob.
        if (!(self instanceof Mob mob)) return;

        // Only the first passenger counts, and only when it is a player.
        boolean ridden = !self.m_20197_().isEmpty() && self.m_20197_().get(0) instanceof Player;
        if (!ridden) {
            if (fismycelium$wasRidden) {
                // Just dismounted: stop navigating to the last target point.
                mob.m_21573_().m_26573_();
                fismycelium$wasRidden = false;
            }
            return;
        }
        Player rider = (Player) self.m_20197_().get(0);
        fismycelium$wasRidden = true;

        // Strafe input turns the creature; it drops any attack target while ridden.
        self.m_146922_(self.m_146908_() - rider.f_20900_ * TURN_SPEED);
        self.m_5616_(self.m_146908_());
        // Clearing the target every tick keeps the mob's own AI from steering it while ridden.
        mob.m_6710_(null);

        // Forward input: navigate to a point TARGET_DISTANCE ahead along the heading; otherwise stop.
        if (rider.f_20902_ != 0.0F) {
            // Converts degrees to radians. Minecraft yaw 0 faces +Z, which gives dx = -sin and dz
            // = cos.
            float yawRad = self.m_146908_() * 0.017453292F;
            // Backward input is negative, so the target point lands behind the creature.
            double dx = -Mth.m_14031_(yawRad) * TARGET_DISTANCE * rider.f_20902_;
            double dz = Mth.m_14089_(yawRad) * TARGET_DISTANCE * rider.f_20902_;
            // Target Y stays at the current height, so navigation handles any climbing or
            // dropping.
            mob.m_21573_().m_26519_(self.m_20185_() + dx, self.m_20186_(), self.m_20189_() + dz, NAV_SPEED);
        } else {
            mob.m_21573_().m_26573_();
        }
    }
}
