/*
 * Supplies attribute sets for the twelve entity types in ModEntityTypes when Forge fires
 * EntityAttributeCreationEvent on the mod bus, which the annotation subscribes this class to. Ten
 * entries reuse a matching vanilla mob's builder unchanged. The puppet entry layers five fixed
 * values over the zombie builder, and the phantom entry layers five over the generic Mob builder.
 * Each RegistryObject is resolved with get() inside the handler, so the entity types must already
 * be registered when the event arrives.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BlazeEntityAttributes {
    private BlazeEntityAttributes() {
    }

    @SubscribeEvent
    public static void onCreateAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntityTypes.BLAZE_ZOMBIE.get(), Zombie.m_34328_().m_22265_());
        // Starts from the same builder as the blaze zombie above, so the puppet differs from it
        // only in the five attribute values set here.
        event.put(ModEntityTypes.BLAZE_PUPPET.get(), Zombie.m_34328_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22278_, 0.4)
                .m_22268_(Attributes.f_22279_, 0.24)
                .m_22265_());
        event.put(ModEntityTypes.BLAZE_SKELETON.get(), AbstractSkeleton.m_32166_().m_22265_());
        event.put(ModEntityTypes.BLAZE_SPIDER.get(), Spider.m_33815_().m_22265_());
        event.put(ModEntityTypes.BLAZE_CREEPER.get(), Creeper.m_32318_().m_22265_());
        event.put(ModEntityTypes.BLAZE_EVOKER.get(), Evoker.m_32657_().m_22265_());
        event.put(ModEntityTypes.BLAZE_VEX.get(), Vex.m_34040_().m_22265_());
        event.put(ModEntityTypes.BLAZE_PILLAGER.get(), Pillager.m_33307_().m_22265_());
        event.put(ModEntityTypes.BLAZE_VINDICATOR.get(), Vindicator.m_34104_().m_22265_());
        event.put(ModEntityTypes.BLAZE_WARFORGE.get(), IronGolem.m_28883_().m_22265_());
        // Unlike the other entries, this one starts from Mob's builder rather than a specific
        // mob's, so any attribute not listed here keeps only what that base builder provides.
        event.put(ModEntityTypes.BLAZE_PHANTOM.get(), Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22280_, 0.6)
                .m_22268_(Attributes.f_22279_, 0.26)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22265_());
        event.put(ModEntityTypes.BLAZE_ENDERMAN.get(), EnderMan.m_32541_().m_22265_());
    }
}
