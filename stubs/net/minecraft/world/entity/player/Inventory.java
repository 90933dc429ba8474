// Stand-in for Minecraft's Inventory: 36 item slots, 4 armour slots and the offhand slot of a player.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    private static final int[] SLOT_BASE = {0, 100, 150};
    public int f_35977_;
    public final Player f_35978_;
    public Inventory(Player player) { this.f_35978_ = player; }
    /**
     * This reads the selected slot with no range check, where Minecraft returns an empty stack for
     * a selection outside 0 to 8.
     */
    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }
    // Fills matching stacks first, then empty slots; shrinks the given stack by what was taken.
    public boolean m_36054_(ItemStack stack) {
        // Minecraft's version tops up the held and offhand stacks before the rest; this one looks
        // only at the 36 main slots, in order.
        if (stack.m_41619_()) return false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
                ItemStack slot = f_35974_.get(i);
                if (pass == 0 && !slot.m_41619_() && ItemStack.m_150942_(slot, stack)) {
                    int n = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                    if (n > 0) { slot.m_41769_(n); stack.m_41774_(n); }
                } else if (pass == 1 && slot.m_41619_()) {
                    int n = Math.min(stack.m_41613_(), stack.m_41741_());
                    f_35974_.set(i, stack.m_255036_(n));
                    stack.m_41774_(n);
                }
            }
        }
        return stack.m_41619_();
    }
    public boolean m_216874_(Predicate<ItemStack> predicate) {
        for (List<ItemStack> list : compartments) for (ItemStack s : list) if (!s.m_41619_() && predicate.test(s)) return true;
        return false;
    }
    public void m_36071_() {
        for (List<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++) {
                ItemStack s = list.get(i);
                if (!s.m_41619_()) { f_35978_.m_36176_(s, true); list.set(i, ItemStack.f_41583_); }
            }
    }
    public void m_36068_() {
        for (List<ItemStack> list : compartments)
            for (int i = 0; i < list.size(); i++)
                if (!list.get(i).m_41619_()) list.get(i).inventoryTick(f_35978_.m_9236_(), f_35978_, i, list == f_35974_ && f_35977_ == i);
    }
    // Host side: saved with its player, each stack with its slot (items 0-35, armour 100-103, offhand 150), and read back.
    public ListTag save(ListTag list) {
        for (int c = 0; c < compartments.size(); c++)
            for (int i = 0; i < compartments.get(c).size(); i++) {
                if (compartments.get(c).get(i).m_41619_()) continue;
                CompoundTag tag = new CompoundTag();
                // The slot is written as an int, where Minecraft writes a byte.
                tag.m_128405_("Slot", SLOT_BASE[c] + i);
                list.add(compartments.get(c).get(i).m_41739_(tag));
            }
        return list;
    }
    public void load(ListTag list) {
        for (List<ItemStack> l : compartments) l.replaceAll(s -> ItemStack.f_41583_);
        for (int k = 0; k < list.size(); k++) {
            CompoundTag tag = list.m_128728_(k);
            int slot = tag.m_128451_("Slot"), c = slot >= SLOT_BASE[2] ? 2 : slot >= SLOT_BASE[1] ? 1 : 0;
            if (slot - SLOT_BASE[c] < compartments.get(c).size()) compartments.get(c).set(slot - SLOT_BASE[c], ItemStack.m_41712_(tag));
        }
    }
    public void m_36006_(Inventory other) {
        for (int c = 0; c < compartments.size(); c++)
            for (int i = 0; i < compartments.get(c).size(); i++) compartments.get(c).set(i, other.compartments.get(c).get(i).m_41777_());
        f_35977_ = other.f_35977_;
    }
}
