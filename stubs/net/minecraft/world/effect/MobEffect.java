// Stand-in for Minecraft's MobEffect: category, colour, attribute modifiers and the per-tick hooks LivingEntity calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    /**
     * The colour argument is dropped. Minecraft stores it and returns it from the effect's colour
     * getter.
     */
    protected MobEffect(MobEffectCategory category, int color) { this.category = category; }
    /**
     * This hook is empty, unlike Minecraft's base hook, which carries the per-tick work of the
     * vanilla effects.
     */
    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public boolean m_8093_() { return false; }
    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }
    public String m_19481_() {
        var key = ForgeRegistries.MOB_EFFECTS.getKey(this);
        // For an unregistered effect this gives "effect.unregistered", whereas Minecraft gives
        // "effect.unregistered_sadface".
        return key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
    }
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (var e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().m_22209_());
        }
    }
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (var e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance == null) continue;
            AttributeModifier m = e.getValue();
            instance.m_22120_(m.m_22209_());
            instance.m_22125_(new AttributeModifier(m.m_22209_(), m.m_22214_(), m.m_22218_() * (amplifier + 1), m.m_22217_()));
        }
    }
}
