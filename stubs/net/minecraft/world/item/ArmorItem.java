// Stand-in for Minecraft's ArmorItem: armour piece of a material for one slot, giving its armour, toughness and knockback modifiers there; using it puts it on.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final Type type;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41503_(material.m_266425_(type)));
        this.type = type;
        UUID id = UUID.nameUUIDFromBytes(("armor." + type).getBytes());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7366_(type),
                AttributeModifier.Operation.ADDITION));
        if (material.m_6651_() > 0) {
            b.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(),
                    AttributeModifier.Operation.ADDITION));
        }
        if (material.m_6649_() > 0) {
            b.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(),
                    AttributeModifier.Operation.ADDITION));
        }
        modifiers = b.build();
    }

    public Type m_266204_() {
        return type;
    }

    public EquipmentSlot getEquipmentSlot() {
        return type.slot;
    }

    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String layer) {
        return null;
    }

    // Using the piece puts it on, the piece worn there before going to the hand.
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // A worn piece with Curse of Binding is swapped off too, and no equip sound plays, unlike
        // Minecraft.
        ItemStack stack = player.m_21120_(hand), worn = player.m_6844_(type.slot);
        player.m_8061_(type.slot, stack.m_41777_());
        return InteractionResultHolder.m_19092_(worn, level.f_46443_);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == type.slot ? modifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }
    }
}
