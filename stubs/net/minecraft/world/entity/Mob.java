// Stand-in for Minecraft's Mob: goal and target selectors ticked each AI step, target with its Forge event, navigation, persistence, NoAI, spawn hooks, equipment drops.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired, noAi, aggressive;
    private final Map<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }
    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }
    protected void m_8099_() {}
    public PathNavigation m_21573_() { return f_21344_; }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }
    /**
     * Always false: nothing here sets it, unlike Minecraft's synced, settable flag.
     */
    public boolean m_5912_() { return aggressive; }
    @Override
    public boolean m_6109_() { return super.m_6109_() && !noAi; }
    public void m_21441_(BlockPathTypes type, float malus) { pathfindingMalus.put(type, malus); }
    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }

    @Override
    public void m_8107_() {
        if (!noAi) super.m_8107_();
    }
    @Override
    protected void m_6140_() {
        if ((f_19797_ + m_19879_()) % 2 == 0 || f_19797_ <= 1) {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        } else {
            f_21346_.m_186081_(false);
            f_21345_.m_186081_(false);
        }
        // Minecraft's Mob also ticks sensing and the move, look and jump controls.
        f_21344_.m_7638_();
    }

    // Burning in daylight: day, sky seen from the eyes, dry, by chance.
    protected boolean m_21527_() {
        if (!m_9236_().m_46461_() || m_9236_().f_46443_ || isInFluidType() || m_9236_().m_46471_()) return false;
        // Fixed chance Minecraft uses at full brightness; light level and powder snow are ignored.
        return m_9236_().m_45527_(BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_())) && m_217043_().m_188501_() * 30.0F < 1.2F;
    }
    public boolean m_7327_(Entity target) {
        // Skips the enchantment bonus, knockback and fire aspect Minecraft's Mob applies.
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hurt && m_6060_()) target.m_20254_(2);
        return hurt;
    }

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag tag) {
        // Minecraft's Mob also adds a random follow-range bonus and may set left-handedness here.
        return spawnData;
    }
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {}

    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    @Override
    protected void m_6668_(DamageSource source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = m_6844_(slot);
            float chance = dropChances.getOrDefault(slot, 0.085F);
            // Looting, vanishing curse and the random wear Minecraft adds to dropped gear are
            // ignored.
            if (!stack.m_41619_() && (f_20889_ > 0 || chance > 1.0F) && m_217043_().m_188501_() < chance) {
                m_19983_(stack);
                m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
