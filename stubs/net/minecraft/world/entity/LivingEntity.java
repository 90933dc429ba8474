// Stand-in for Minecraft's LivingEntity: health and attributes, effects, hurt/death/drops with their Forge events, items and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.tags.DamageTypeTags;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption, lastHurt;
    protected boolean f_20890_;
    public int f_20919_;
    public float f_20900_, f_20901_, f_20902_, f_20885_;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected Player f_20888_;
    protected int f_20889_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private List<ItemEntity> capturedDrops;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {}
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        absorption = tag.m_128457_("AbsorptionAmount");
        ListTag effects = tag.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance inst = MobEffectInstance.load(effects.m_128728_(i));
            if (inst == null) continue;
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
        }
    }
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        ListTag effects = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) effects.add(inst.save(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(m_21233_(), health)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    /**
     * Fires no Forge heal event. In Minecraft with Forge, cancelling that event stops the heal.
     */
    public void m_5634_(float amount) { if (health > 0.0F) m_21153_(health + amount); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float amount) { absorption = Math.max(0.0F, amount); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    @Override
    public boolean m_6087_() { return !m_213877_(); }
    public float m_6113_() { return speed; }
    @Override
    public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }
    public void m_7910_(float speed) { this.speed = speed; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }
    public LivingEntity m_21232_() {
        if (f_20888_ != null) return f_20888_;
        return lastHurtByMob;
    }
    public boolean m_5803_() { return false; }
    /**
     * Has no peaceful-difficulty check. Minecraft refuses player targets on peaceful.
     */
    public boolean m_6779_(LivingEntity target) { return target.m_142066_(); }
    public boolean m_21040_(LivingEntity target, net.minecraft.world.entity.ai.targeting.TargetingConditions conditions) { return conditions.m_26885_(this, target); }
    public boolean m_142066_() { return !m_20147_() && !m_5833_() && m_6084_(); }
    /**
     * Always false here. Minecraft compares teams.
     */
    public boolean m_7307_(Entity other) { return false; }
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_()), to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    // ---- ticking ----
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        if (f_20888_ != null && --f_20889_ <= 0) f_20888_ = null;
        if (health > m_21233_()) health = m_21233_();
        if (!m_9236_().f_46443_) tickEffects();
        if (!m_9236_().f_46443_ && f_19797_ % 40 == 0 && m_146888_() >= m_146891_() && m_142079_()) m_6469_(m_269291_().m_269109_(), 1.0F);
        if (m_21224_()) { tickDeath(); return; }
        detectEquipmentUpdates();
        updatingUsingItem();
        m_8107_();
    }
    protected void tickDeath() {
        if (++f_20919_ >= 20 && !m_213877_() && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }
    /**
     * Ends effects without the Forge expiry event that Minecraft posts here.
     */
    private void tickEffects() {
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.m_19552_(this)) {
                activeEffects.remove(inst.m_19544_());
                inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
            }
        }
    }
    public void m_8107_() {
        if (m_6107_()) { f_20900_ = f_20901_ = f_20902_ = 0; }
        else m_6140_();
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }
    protected boolean m_6107_() { return m_21224_(); }
    protected void m_6140_() {}
    // Walking: input turned by the yaw and scaled by speed, then gravity, collision and drag.
    public void m_7023_(Vec3 input) {
        boolean ground = m_20096_();
        // Ground friction is fixed at a plain block's 0.6 (0.546 = 0.6 × 0.91), so ice or slime
        // change nothing. In fluids the full 0.08 gravity still applies before the 0.8 drag,
        // unlike Minecraft's separate swimming rules.
        float accel = ground ? m_6113_() * 0.21600002F / (0.6F * 0.6F * 0.6F) : 0.02F;
        double len = input.m_82556_();
        if (len > 1.0E-7) {
            Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(accel);
            double sin = Math.sin(Math.toRadians(m_146908_())), cos = Math.cos(Math.toRadians(m_146908_()));
            m_20256_(m_20184_().m_82520_(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin));
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 d = m_20184_();
        double dy = m_20068_() ? d.f_82480_ : d.f_82480_ - 0.08;
        double drag = isInFluidType() ? 0.8 : m_20096_() ? 0.546 : 0.91;
        m_20334_(d.f_82479_ * drag, dy * (isInFluidType() ? 0.8 : 0.98), d.f_82481_ * drag);
    }

    // ---- effects ----
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    /**
     * No Forge effect-added event is posted here.
     */
    public boolean m_7292_(MobEffectInstance inst) {
        if (!m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (!old.m_19558_(inst)) return false;
        old.m_19544_().m_6386_(this, attributes, oldAmp);
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }
    /**
     * Only a DENY result blocks. Minecraft also keeps regeneration and poison off undead mobs when
     * the event leaves the default.
     */
    public boolean m_7301_(MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, inst);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() != Event.Result.DENY;
    }
    /**
     * Posts no Forge removal event, which in Minecraft can cancel the removal.
     */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        effect.m_6386_(this, attributes, inst.m_19564_());
        return true;
    }

    // ---- damage ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            m_6475_(source, amount - lastHurt);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) { f_20888_ = player; f_20889_ = 100; }
        if (m_21224_()) m_6667_(source);
        return true;
    }
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount <= 0) return;
        // Armour always reduces damage here, with no armour wear and no enchantment protection,
        // and no Forge damage event follows absorption. Minecraft skips armour for sources that
        // bypass it.
        amount = CombatRules.m_19272_(amount, m_21230_(), attributes.m_22171_(Attributes.f_22285_) ? (float) m_21133_(Attributes.f_22285_) : 0);
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        if (res != null && !source.m_269533_(DamageTypeTags.f_268738_)) amount = Math.max(amount * (25 - (res.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        float left = Math.max(amount - absorption, 0.0F);
        m_7911_(absorption - (amount - left));
        if (left != 0.0F) m_21153_(health - left);
    }
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        LivingEntity credit = m_21232_();
        if (credit != null) credit.m_5993_(this, 1, source);
        f_20890_ = true;
        if (!m_9236_().f_46443_) {
            capturedDrops = new ArrayList<>();
            m_6668_(source);
            List<ItemEntity> drops = capturedDrops;
            capturedDrops = null;
            // Only items spawned by m_6668_ or m_19983_ during the death reach the drops. Loot
            // tables, equipment and experience from Minecraft's death loot are not produced here.
            if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, drops))) for (ItemEntity e : drops) m_9236_().m_7967_(e);
        }
    }
    public void m_5993_(Entity victim, int score, DamageSource source) {}
    protected void m_6668_(DamageSource source) {}
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }
    // Spawns an item at the entity; during a death the item goes to the drops list instead.
    public ItemEntity m_19983_(ItemStack stack) {
        // Spawns half a block up. Minecraft's one-argument version uses no height offset.
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 0.5, m_20189_(), stack);
        item.m_32010_(10);
        if (capturedDrops != null) capturedDrops.add(item);
        else m_9236_().m_7967_(item);
        return item;
    }

    // ---- equipment and item use ----
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public void m_6674_(InteractionHand hand) {}
    public void m_21166_(EquipmentSlot slot) {}
    public boolean m_6126_() { return false; }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        f_20935_ = stack;
        // No Forge use-start event can change the duration here.
        f_20936_ = stack.m_41779_();
        usedHand = hand;
    }
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public InteractionHand m_7655_() { return usedHand; }
    public int m_21212_() { return f_20936_; }
    // Lets go of the item in use: the item's release, then the use stops.
    public void m_21253_() {
        if (m_6117_()) f_20935_.m_41674_(m_9236_(), this, f_20936_);
        m_5810_();
    }
    public void m_5810_() {
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }
    // The attribute modifiers of worn and held items follow what is in each slot.
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot), before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (now == before) continue;
            if (!before.m_41619_()) before.getAttributeModifiers(slot).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null) i.m_22130_(m); });
            if (!now.m_41619_()) now.getAttributeModifiers(slot).forEach((a, m) -> { AttributeInstance i = m_21051_(a); if (i != null && !i.m_22109_(m)) i.m_22118_(m); });
            lastEquipment.put(slot, now);
        }
    }
    private void updatingUsingItem() {
        if (!m_6117_()) return;
        // Stops use when the hand holds any other stack object. Minecraft keeps going for the same
        // item kind and posts Forge use-tick and use-finish events.
        if (m_21120_(usedHand) != f_20935_) { m_5810_(); return; }
        f_20935_.onUseTick(m_9236_(), this, f_20936_);
        if (m_6117_() && --f_20936_ <= 0 && !m_9236_().f_46443_) {
            ItemStack result = f_20935_.m_41671_(m_9236_(), this);
            f_20935_ = ItemStack.f_41583_;
            f_20936_ = 0;
            m_21008_(usedHand, result);
        }
    }
}
