// Stand-in for Minecraft's Player: inventory-backed equipment, abilities, food, cooldowns, tick events around the living tick.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.tags.DamageTypeTags;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData f_36097_ = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean shiftKeyDown;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_);
    }

    /**
     * Only the inventory and selected slot are read and written here, unlike Minecraft, which also
     * keeps food, abilities, experience and more.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.load(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
    }
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.save(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
    }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public FoodData m_36324_() { return f_36097_; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return abilities.f_35937_; }
    @Override
    public Component m_7755_() { return Component.m_237113_(name); }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public void m_5661_(Component message, boolean actionBar) {}
    @Override
    public boolean m_142066_() { return !abilities.f_35934_ && super.m_142066_(); }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_()) f_36097_.m_38710_(this);
        inventory.m_36068_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /**
     * Damage from mobs is not scaled by difficulty here, unlike Minecraft; only the invulnerable
     * ability is checked before the living hurt.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return super.m_6469_(source, amount);
    }
    @Override
    protected void m_6668_(DamageSource source) {
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) inventory.m_36071_();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }
    // A melee hit with the main hand: the item may handle it, else attack damage as player_attack and the item's hurtEnemy.
    public void m_5706_(Entity target) {
        // No AttackEntityEvent is posted here and there is no attack-strength scaling, critical
        // hit, sweep, knockback or enchantment bonus, unlike Minecraft.
        ItemStack stack = m_21205_();
        if (!stack.m_41619_() && stack.m_41720_().onLeftClickEntity(stack, this, target)) return;
        if (!target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_))) return;
        if (target instanceof LivingEntity living && !stack.m_41619_()) stack.hurtEnemy(living, this);
    }
    // A right click on an entity: PlayerInteractEvent.EntityInteract (cancel = nothing), then the held item's interactLivingEntity.
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target))) return InteractionResult.PASS;
        // The target's own interaction is never tried before the held item's here, unlike
        // Minecraft.
        ItemStack stack = m_21120_(hand);
        if (target instanceof LivingEntity living && !stack.m_41619_()) return stack.interactLivingEntity(this, living, hand);
        return InteractionResult.PASS;
    }
    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = m_19983_(stack);
        if (item != null) item.m_32010_(40);
        return item;
    }
}
