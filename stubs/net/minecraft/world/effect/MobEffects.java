// Stand-in for Minecraft's MobEffects: the vanilla effects this mod uses, registered as minecraft:<name>.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19597_ = reg("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81)
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19598_ = reg("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043)
            .m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFC700)
            .m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19605_ = reg("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
        @Override public void m_6742_(LivingEntity entity, int amplifier) { if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F); }
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 50 >> amplifier; return k <= 0 || duration % k == 0; }
    });
    public static final MobEffect f_19606_ = reg("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0));
    public static final MobEffect f_19607_ = reg("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFF9900));
    public static final MobEffect f_19610_ = reg("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
    public static final MobEffect f_19611_ = reg("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0xC2FF66));
    public static final MobEffect f_19614_ = reg("poison", new MobEffect(MobEffectCategory.HARMFUL, 0x87A363) {
        @Override public void m_6742_(LivingEntity entity, int amplifier) { if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269264_(), 1.0F); }
        @Override public boolean m_6584_(int duration, int amplifier) { int k = 25 >> amplifier; return k <= 0 || duration % k == 0; }
    });
    public static final MobEffect f_19617_ = reg("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5) {
        @Override public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
            entity.m_7911_(entity.m_6103_() - 4 * (amplifier + 1));
            super.m_6386_(entity, attributes, amplifier);
        }
        @Override public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
            entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1));
            super.m_6385_(entity, attributes, amplifier);
        }
    });
    public static final MobEffect f_19619_ = reg("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    /**
     * Darkness has no factor data here; in Minecraft it fades in and out through that data.
     */
    public static final MobEffect f_216964_ = reg("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721));

    private static MobEffect reg(String name, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(name), effect);
        return effect;
    }
}
