/*
 * Server-side incubator entity that counts a progress value up each tick until it reaches a total.
 * It then hands a reward item, named by registry id, to its owner or drops it, plays effects and
 * removes itself. Progress, total, reward id, the done flag and the repair slot's item id and
 * damage live in synced entity data for clients to read. The counters and the repair stack that
 * drive the logic stay in fields. A valid damageable item in the repair slot pauses incubation and
 * loses one damage point every few ticks, and feedBiomass can add progress in bulk. State is
 * written to NBT and read back, with the synced copies rebuilt on load.
 */
package org.prisalor.fismycelium.entity;

import com.Harbinger.Spore.Sentities.Organoids.Verwa;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GearIncubator extends Verwa {

    /**
     * The getters read these synced copies, but the server fields below drive the logic. Progress
     * and repair damage are pushed here only at the sync points in the per-tick logic.
     */
    private static final EntityDataAccessor<String> DATA_ITEM =
            SynchedEntityData.m_135353_(GearIncubator.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_PROGRESS =
            SynchedEntityData.m_135353_(GearIncubator.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TOTAL =
            SynchedEntityData.m_135353_(GearIncubator.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_DONE =
            SynchedEntityData.m_135353_(GearIncubator.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<String> DATA_REPAIR =
            SynchedEntityData.m_135353_(GearIncubator.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Integer> DATA_REPAIR_DAMAGE =
            SynchedEntityData.m_135353_(GearIncubator.class, EntityDataSerializers.f_135028_);

    private static final String NBT_OWNER = "owner";
    private static final String NBT_ITEM = "item_id";
    private static final String NBT_PROGRESS = "progress";
    private static final String NBT_TOTAL = "total_ticks";
    private static final String NBT_DONE = "done";
    private static final String NBT_REPAIR_ITEM = "repair_item";
    private static final String NBT_REPAIR_TICK = "repair_tick";

    /**
     * Ticks between each one-point damage reduction on the repair item.
     */
    private static final int REPAIR_INTERVAL = 4;
    /**
     * Counted in repair steps, not ticks, so the client's damage value is refreshed every 4 × 20 =
     * 80 ticks while repairing.
     */
    private static final int REPAIR_SYNC_INTERVAL = 20;
    /**
     * Ticks between progress syncs, so clients may see progress up to four ticks behind the
     * server.
     */
    private static final int PROGRESS_SYNC_INTERVAL = 5;

    private static final Logger LOGGER = LoggerFactory.getLogger("fismycelium-gear");

    /**
     * Saved to NBT but not part of the synced data.
     */
    private UUID owner;
    /**
     * Progress counter that drives the logic. DATA_PROGRESS mirrors it and can lag behind.
     */
    private int progress;
    /**
     * Ticks since the last progress sync. It is not saved, so it restarts at zero after a load.
     */
    private int progressSyncCounter;
    /**
     * This entity's own copy of the stack being repaired, or the empty stack when idle. Repair
     * changes its damage in place.
     */
    private ItemStack repairItem = ItemStack.f_41583_;
    /**
     * Ticks accumulated toward the next damage reduction. It is saved only while repairing.
     */
    private int repairTick;
    private int repairSyncCounter;

    public GearIncubator(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Registers every synced key with its default. Until setItemId and setTotalTicks give a
     * target, the tick logic does not advance progress.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_ITEM, "");
        f_19804_.m_135372_(DATA_PROGRESS, 0);
        f_19804_.m_135372_(DATA_TOTAL, 0);
        f_19804_.m_135372_(DATA_DONE, false);
        f_19804_.m_135372_(DATA_REPAIR, "");
        f_19804_.m_135372_(DATA_REPAIR_DAMAGE, 0);
    }

    public UUID getOwner() {
        return owner;
    }

    public String getItemId() {
        return f_19804_.m_135370_(DATA_ITEM);
    }

    public int getProgress() {
        return f_19804_.m_135370_(DATA_PROGRESS);
    }

    public int getTotalTicks() {
        return f_19804_.m_135370_(DATA_TOTAL);
    }

    public boolean isDone() {
        return f_19804_.m_135370_(DATA_DONE);
    }

    /**
     * Resolves the synced id through the item registry on each call and returns a new single-item
     * stack. If the lookup gives null, it returns the empty stack.
     */
    public ItemStack getRewardStack() {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(getItemId()));
        if (item == null) {
            return ItemStack.f_41583_;
        }
        return new ItemStack(item);
    }

    /**
     * Repair mode is derived, not stored. It is on whenever the slot holds a stack that passes
     * isValidRepairItem, including one already at zero damage.
     */
    public boolean isRepairing() {
        return isValidRepairItem(repairItem);
    }

    /**
     * Rejects null, empty, air and non-positive-count stacks, then accepts only stacks that can
     * take damage.
     */
    private static boolean isValidRepairItem(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        // 空气物品不能作为修复对象
        if (stack.m_41720_() == Items.f_41852_) {
            return false;
        }
        if (stack.m_41613_() <= 0) {
            return false;
        }
        return stack.m_41763_();
    }

    public ItemStack getRepairItem() {
        return repairItem;
    }

    public String getRepairItemId() {
        return f_19804_.m_135370_(DATA_REPAIR);
    }

    public int getRepairDamage() {
        return f_19804_.m_135370_(DATA_REPAIR_DAMAGE);
    }

    /**
     * An invalid stack is only logged, and the current slot is left untouched. A copy is stored,
     * so later changes to the caller's stack do not reach the repair. The tick counter restarts,
     * so the first point comes off four ticks later.
     */
    public void setRepairItem(ItemStack stack) {
        if (!isValidRepairItem(stack)) {
            LOGGER.info("[FISMYC-INC] setRepairItem REJECTED invalid stack: " + stack);
            return;
        }
        this.repairItem = stack.m_41777_();
        this.repairTick = 0;
        // If the registry key is null, an empty id is synced, but the stack is still accepted.
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(repairItem.m_41720_());
        f_19804_.m_135381_(DATA_REPAIR, key == null ? "" : key.toString());
        f_19804_.m_135381_(DATA_REPAIR_DAMAGE, repairItem.m_41773_());
        LOGGER.info("[FISMYC-INC] setRepairItem OK id=" + f_19804_.m_135370_(DATA_REPAIR) + " dmg=" + repairItem.m_41773_() + " max=" + repairItem.m_41776_() + " cnt=" + repairItem.m_41613_());
    }

    /**
     * Resets the slot, both repair counters and the synced id and damage. The removed stack is
     * neither returned nor dropped here.
     */
    public void clearRepairItem() {
        LOGGER.info("[FISMYC-INC] clearRepairItem was=" + (repairItem == null ? "null" : repairItem.m_41720_() + " cnt=" + repairItem.m_41613_()));
        this.repairItem = ItemStack.f_41583_;
        this.repairTick = 0;
        this.repairSyncCounter = 0;
        f_19804_.m_135381_(DATA_REPAIR, "");
        f_19804_.m_135381_(DATA_REPAIR_DAMAGE, 0);
    }

    /**
     * Returns true only after clearing a non-empty stack that fails validation. An empty or valid
     * slot is left alone and gives false.
     */
    public boolean healInvalidRepairSlot() {
        if (repairItem.m_41619_() || isValidRepairItem(repairItem)) {
            return false;
        }
        LOGGER.info("[FISMYC-INC] HEAL: clearing invalid repair slot item=" + repairItem.m_41720_() + " cnt=" + repairItem.m_41613_() + " empty=" + repairItem.m_41619_());
        clearRepairItem();
        return true;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    public void setItemId(String itemId) {
        f_19804_.m_135381_(DATA_ITEM, itemId == null ? "" : itemId);
    }

    public void setTotalTicks(int totalTicks) {
        f_19804_.m_135381_(DATA_TOTAL, totalTicks);
    }

    /**
     * Adds progress in bulk and syncs it at once, but does not check for completion. With total
     * 1200 and progress 1000, feeding 300 gives 1300, and the next non-repair tick raises it to
     * 1301 and completes. Calls after completion, or with zero or negative ticks, do nothing.
     */
    public void feedBiomass(int ticks) {
        if (isDone() || ticks <= 0) {
            return;
        }
        progress += ticks;
        f_19804_.m_135381_(DATA_PROGRESS, progress);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only read synced data. A finished incubator stops all work, repair included.
        if (m_9236_().f_46443_ || isDone()) {
            return;
        }

        // Repair takes priority, and its return pauses incubation for as long as a valid stack
        // sits in the slot.
        if (isRepairing()) {
            if (repairItem.m_41773_() > 0) {
                repairTick++;
                // Every fourth tick removes one damage point, so an item with 80 damage needs 320
                // ticks to reach zero.
                if (repairTick >= REPAIR_INTERVAL) {
                    repairTick = 0;
                    repairItem.m_41721_(repairItem.m_41773_() - 1);
                    repairSyncCounter++;
                    // Damage is synced only on every twentieth repair step.
                    if (repairSyncCounter >= REPAIR_SYNC_INTERVAL) {
                        repairSyncCounter = 0;
                        f_19804_.m_135381_(DATA_REPAIR_DAMAGE, repairItem.m_41773_());
                    }
                }
            } else if (repairItem.m_41773_() != f_19804_.m_135370_(DATA_REPAIR_DAMAGE)) {
                // Once damage reaches zero, this pushes the final value if the last periodic sync
                // left the client behind. The branch keeps returning without touching progress.
                f_19804_.m_135381_(DATA_REPAIR_DAMAGE, repairItem.m_41773_());
            }
            return;
        }

        // 非修复态下槽内残留的无效物品直接清除
        if (!repairItem.m_41619_()) {
            // Clearing ends this tick before the progress increment, so one tick of progress is
            // skipped.
            LOGGER.info("[FISMYC-INC] tick clearing corrupted repair slot: item=" + repairItem.m_41720_() + " cnt=" + repairItem.m_41613_() + " empty=" + repairItem.m_41619_());
            clearRepairItem();
            return;
        }
        // With no reward id, or a total of zero or less, there is nothing to incubate, so nothing
        // counts.
        if (getItemId().isEmpty() || getTotalTicks() <= 0) {
            return;
        }
        progress++;
        progressSyncCounter++;
        if (progressSyncCounter >= PROGRESS_SYNC_INTERVAL) {
            progressSyncCounter = 0;
            f_19804_.m_135381_(DATA_PROGRESS, progress);
        }
        // The >= check still completes when feedBiomass pushed progress past the total. DATA_DONE
        // is set first, so later ticks stop at the isDone check.
        if (progress >= getTotalTicks()) {
            f_19804_.m_135381_(DATA_PROGRESS, progress);
            f_19804_.m_135381_(DATA_DONE, true);
            complete();
        }
    }

    /**
     * Empty body: calls do nothing.
     */
    public void TickTimer() {
    }

    /**
     * Empty body: calls do nothing.
     */
    public void tickBurrowing() {
    }

    /**
     * Always returns an immutable empty list.
     */
    public List<String> getDropList() {
        return List.of();
    }

    /**
     * Gives out the reward, plays effects and removes the entity. It is called from the tick logic
     * on the tick progress reaches the total.
     */
    private void complete() {
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ItemStack stack = getRewardStack();
        if (!stack.m_41619_()) {
            // The owner receives the item only while online on this server. Otherwise the reward
            // is spawned as an item entity half a block above the incubator.
            ServerPlayer ownerPlayer = level.m_7654_().m_6846_().m_11259_(owner);
            if (ownerPlayer != null) {
                // The player only ever gets copies of the reward stack. If the inventory cannot
                // take it, a copy is dropped from the player instead.
                if (!ownerPlayer.m_36356_(stack.m_41777_())) {
                    ownerPlayer.m_36176_(stack.m_41777_(), false);
                }
                ownerPlayer.m_5661_(Component.m_237110_("message.fismycelium.gear_incubator_done", stack.m_41786_()), true);
            } else {
                level.m_7967_(new ItemEntity(level, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), stack));
            }
        }
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 1.2f, 1.0f);
        level.m_8767_(ParticleTypes.f_175821_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 60, 0.8, 0.5, 0.8, 0.2);
        // Removing the incubator after the reward keeps completion from repeating.
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner is written only when known. Progress is saved from the field, not from the
        // lagging synced value.
        if (owner != null) {
            tag.m_128362_(NBT_OWNER, owner);
        }
        tag.m_128359_(NBT_ITEM, getItemId());
        tag.m_128405_(NBT_PROGRESS, progress);
        tag.m_128405_(NBT_TOTAL, getTotalTicks());
        tag.m_128379_(NBT_DONE, isDone());
        // Only a valid repair stack and its tick counter are written, so an invalid leftover is
        // not saved.
        if (isRepairing()) {
            tag.m_128365_(NBT_REPAIR_ITEM, repairItem.m_41739_(new CompoundTag()));
            tag.m_128405_(NBT_REPAIR_TICK, repairTick);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Absent keys fall back to the NBT getters' defaults, and an absent owner becomes null.
        owner = tag.m_128403_(NBT_OWNER) ? tag.m_128342_(NBT_OWNER) : null;
        setItemId(tag.m_128461_(NBT_ITEM));
        progress = tag.m_128451_(NBT_PROGRESS);
        // Progress is pushed straight to synced data, so clients see the loaded value without
        // waiting for the periodic sync.
        f_19804_.m_135381_(DATA_PROGRESS, progress);
        setTotalTicks(tag.m_128451_(NBT_TOTAL));
        f_19804_.m_135381_(DATA_DONE, tag.m_128471_(NBT_DONE));
        // An absent repair tag leaves the slot empty. A loaded stack that fails validation stays
        // in the field until the tick logic clears it.
        this.repairItem = tag.m_128441_(NBT_REPAIR_ITEM) ? ItemStack.m_41712_(tag.m_128469_(NBT_REPAIR_ITEM)) : ItemStack.f_41583_;
        this.repairTick = tag.m_128451_(NBT_REPAIR_TICK);
        LOGGER.info("[FISMYC-INC] load repair slot present=" + tag.m_128441_(NBT_REPAIR_ITEM) + " item=" + repairItem.m_41720_() + " cnt=" + repairItem.m_41613_() + " empty=" + repairItem.m_41619_() + " valid=" + isValidRepairItem(repairItem));
        // The synced repair fields are not saved. They are rebuilt from the loaded stack so they
        // match it.
        if (isRepairing()) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(repairItem.m_41720_());
            f_19804_.m_135381_(DATA_REPAIR, key == null ? "" : key.toString());
            f_19804_.m_135381_(DATA_REPAIR_DAMAGE, repairItem.m_41773_());
        } else {
            f_19804_.m_135381_(DATA_REPAIR, "");
            f_19804_.m_135381_(DATA_REPAIR_DAMAGE, 0);
        }
    }
}
