// Stand-in for Minecraft's Entity: only the members this mod calls, with plain behaviour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_WITH_PLAYER(false);
        private final boolean destroy;
        RemovalReason(boolean destroy) { this.destroy = destroy; }
        public boolean m_146965_() { return destroy; }
    }
    private int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public int f_19802_;
    public float f_19789_;
    public boolean f_19812_;
    public boolean f_19864_;
    public boolean f_146808_;
    private boolean onGround;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private final Set<String> tags = new HashSet<>();
    private Component customName;
    private boolean noGravity, invulnerable;
    private int remainingFireTicks, ticksFrozen;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
        this.gatherCapabilities();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    protected void setLevel(Level level) { this.level = level; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double scale) { return y + m_20206_() * scale; }
    /**
     * Always 0.85 of the height, worked out on each call with no pose. In Minecraft the eye height
     * comes from the pose and size, is stored, and many kinds set their own.
     */
    public float m_20192_() { return m_20206_() * 0.85F; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /**
     * Ignores partialTick and gives the current position. In Minecraft the partial-tick forms of
     * position, eye position and view vector blend the previous tick with the current one.
     */
    public Vec3 m_20318_(float partialTick) { return m_20182_(); }
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, m_20188_(), z); }
    public final Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public AABB m_20191_() { return bb; }
    public AABB m_6921_() { return bb; }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        double w = m_20205_() / 2.0;
        this.bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot); }
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public void m_5616_(float yHeadRot) {}
    public net.minecraft.core.Direction m_6350_() { return net.minecraft.core.Direction.m_122364_(yRot); }
    public Vec3 m_20252_(float partialTick) { return Vec3.m_82498_(xRot, yRot); }
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_246865_(Vec3 v) { m_20256_(deltaMovement.m_82549_(v)); }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public boolean m_20096_() { return onGround; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    // Moves by the vector, stopped by the collision boxes of the blocks in the way (Y first, then X, then Z).
    public void m_6478_(MoverType type, Vec3 move) {
        AABB box = bb;
        List<AABB> shapes = new ArrayList<>();
        AABB sweep = box.m_82369_(move);
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(sweep.f_82288_, sweep.f_82289_ - 1, sweep.f_82290_), BlockPos.m_274561_(sweep.f_82291_, sweep.f_82292_, sweep.f_82293_))) {
            VoxelShape s = level.m_8055_(p).m_60812_(level, p);
            if (!s.m_83281_()) shapes.add(s.m_83215_().m_82386_(p.m_123341_(), p.m_123342_(), p.m_123343_()));
        }
        double dy = move.f_82480_, dx = move.f_82479_, dz = move.f_82481_;
        for (AABB s : shapes) dy = clip(1, box, s, dy);
        box = box.m_82386_(0, dy, 0);
        for (AABB s : shapes) dx = clip(0, box, s, dx);
        box = box.m_82386_(dx, 0, 0);
        for (AABB s : shapes) dz = clip(2, box, s, dz);
        box = box.m_82386_(0, 0, dz);
        this.onGround = move.f_82480_ < 0 && dy != move.f_82480_;
        if (dx != move.f_82479_) deltaMovement = new Vec3(0, deltaMovement.f_82480_, deltaMovement.f_82481_);
        if (dz != move.f_82481_) deltaMovement = new Vec3(deltaMovement.f_82479_, deltaMovement.f_82480_, 0);
        // Landing resets fall distance without dealing the fall damage that Minecraft deals at
        // this point.
        if (dy != move.f_82480_) { deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_); if (onGround) f_19789_ = 0; }
        else if (dy < 0) f_19789_ -= (float) dy;
        m_6034_((box.f_82288_ + box.f_82291_) / 2.0, box.f_82289_, (box.f_82290_ + box.f_82293_) / 2.0);
        AABB in = bb.m_82400_(-1.0E-7);
        for (BlockPos p : BlockPos.m_121940_(BlockPos.m_274561_(in.f_82288_, in.f_82289_, in.f_82290_), BlockPos.m_274561_(in.f_82291_, in.f_82292_, in.f_82293_)))
            level.m_8055_(p).m_60682_(level, p, this);
    }
    private static double clip(int axis, AABB box, AABB s, double d) {
        double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] slo = {s.f_82288_, s.f_82289_, s.f_82290_}, shi = {s.f_82291_, s.f_82292_, s.f_82293_};
        for (int i = 0; i < 3; i++) if (i != axis && (hi[i] <= slo[i] + 1.0E-7 || lo[i] >= shi[i] - 1.0E-7)) return d;
        if (d > 0 && hi[axis] <= slo[axis] + 1.0E-7) return Math.min(d, slo[axis] - hi[axis]);
        if (d < 0 && lo[axis] >= shi[axis] - 1.0E-7) return Math.max(d, shi[axis] - lo[axis]);
        return d;
    }

    public HitResult m_19907_(double range, float partialTick, boolean fluids) {
        Vec3 eye = m_20299_(partialTick);
        Vec3 end = eye.m_82549_(m_20252_(partialTick).m_82490_(range));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public double m_20275_(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public void m_8119_() {
        m_6075_();
    }
    public void m_6075_() {
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
        if (vehicle != null) vehicle.m_20342_(this);
        // Burning counts down on both sides, and water does not put it out. In Minecraft only the
        // server counts fire down, and water or rain clears it.
        if (remainingFireTicks > 0) {
            if (m_5825_()) remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            else {
                if (remainingFireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().m_269387_(), 1.0F);
                remainingFireTicks--;
            }
        }
        // In powder snow (set by the block while moving last tick) the entity freezes, else it thaws.
        if (f_146808_ && m_142079_()) ticksFrozen = Math.min(m_146891_(), ticksFrozen + 1);
        else ticksFrozen = Math.max(0, ticksFrozen - 2);
        f_146808_ = false;
        f_19797_++;
    }

    /**
     * Returns true when the entity is not invulnerable. Minecraft's base entity version always
     * returns false.
     */
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source); }
    /**
     * Lacks Minecraft's exception for damage from a creative-mode player.
     */
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_); }
    public boolean m_20147_() { return invulnerable; }
    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        m_20153_();
        for (Entity p : new ArrayList<>(passengers)) p.m_8127_();
        if (reason.m_146965_()) invalidateCaps();
    }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public void m_20153_() { if (vehicle != null) m_8127_(); }

    public int m_20094_() { return remainingFireTicks; }
    /**
     * Fire protection does not shorten the burn here, as it does for living entities in Minecraft.
     */
    public void m_20254_(int seconds) { if (remainingFireTicks < seconds * 20) remainingFireTicks = seconds * 20; }
    public void m_20095_() { remainingFireTicks = 0; }
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }
    public boolean m_5825_() { return type.m_20672_(); }
    public int m_146888_() { return ticksFrozen; }
    public void m_146917_(int ticks) { ticksFrozen = ticks; }
    public int m_146891_() { return 140; }
    /**
     * Always true here. Minecraft excludes freeze-immune entity types and living entities wearing
     * leather armour.
     */
    public boolean m_142079_() { return true; }

    /**
     * Always uses the neutral channel and ignores silence. Minecraft uses the entity's own sound
     * source and plays nothing for a silent entity.
     */
    public void m_5496_(net.minecraft.sounds.SoundEvent sound, float volume, float pitch) { level.m_6263_(null, x, y, z, sound, net.minecraft.sounds.SoundSource.NEUTRAL, volume, pitch); }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    /**
     * Just the name. Minecraft adds team formatting, a hover event and the UUID as insertion.
     */
    public Component m_5446_() { return m_7755_(); }
    public boolean m_8077_() { return customName != null; }
    public void m_6593_(Component name) { customName = name; }
    // Only what overrides it (living entities) can be picked by the crosshair or hit by a projectile.
    public boolean m_6087_() { return false; }
    /**
     * False for every entity here, living ones included, since LivingEntity does not override it.
     * In Minecraft, living entities that are alive, not spectators and not climbing count as
     * pushable.
     */
    public boolean m_6094_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean isInFluidType() { return !level.m_6425_(m_20183_()).m_76178_(); }
    public boolean m_5842_() { return !level.m_6425_(BlockPos.m_274561_(x, m_20188_(), z)).m_76178_(); }
    public boolean m_6109_() { return !level.f_46443_; }

    public List<Entity> m_20197_() { return passengers; }
    public boolean m_20363_(Entity e) { return passengers.contains(e); }
    public boolean m_20159_() { return vehicle != null; }
    /**
     * Skips Minecraft's checks that the vehicle accepts passengers, that no ride loop forms, and
     * that the rider can ride it. Only itself and the current vehicle are refused.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this || vehicle == this.vehicle) return false;
        if (m_20159_()) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public boolean m_20329_(Entity vehicle) { return m_7998_(vehicle, false); }
    public void m_8127_() {
        if (vehicle == null) return;
        vehicle.passengers.remove(this);
        vehicle = null;
    }
    public void m_20342_(Entity passenger) {
        // No passenger offset and no per-vehicle override, both of which Minecraft adds to this
        // height.
        passenger.m_6034_(x, y + m_20206_() * 0.75, z);
    }

    // Host plumbing: full save and load of an entity (NBT incl. persistent data and capabilities).
    public CompoundTag m_20240_(CompoundTag tag) {
        double[] v = {x, y, z, deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_, yRot, xRot, f_19789_};
        for (int i = 0; i < v.length; i++) tag.m_128347_(SAVED[i], v[i]);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128405_("TicksFrozen", ticksFrozen);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        ListTag list = new ListTag();
        for (String t : tags) {
            CompoundTag c = new CompoundTag();
            c.m_128359_("Name", t);
            list.add(c);
        }
        tag.m_128365_("Tags", list);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }
    private static final String[] SAVED = {"X", "Y", "Z", "MotionX", "MotionY", "MotionZ", "YRot", "XRot", "FallDistance"};
    public void m_20258_(CompoundTag tag) {
        double[] v = new double[SAVED.length];
        for (int i = 0; i < v.length; i++) v[i] = tag.m_128459_(SAVED[i]);
        m_6034_(v[0], v[1], v[2]);
        m_20334_(v[3], v[4], v[5]);
        yRot = (float) v[6];
        xRot = (float) v[7];
        f_19789_ = (float) v[8];
        remainingFireTicks = tag.m_128451_("Fire");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        tags.clear();
        ListTag list = tag.m_128437_("Tags", 10);
        for (int i = 0; i < list.size(); i++) tags.add(list.m_128728_(i).m_128461_("Name"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]"; }
}
