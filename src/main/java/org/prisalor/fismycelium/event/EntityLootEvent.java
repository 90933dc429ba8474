/*
 * When a living entity dies on the server, unless a particular game rule is enabled, this scans
 * the configured loot rows for ones naming that entity's registry id. Each matching row rolls its
 * own percent chance and count, then spawns an item entity at the death position. Rows that are
 * too short, name an unknown item or have non-numeric fields are skipped one by one, without
 * stopping the scan.
 */
package org.prisalor.fismycelium.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.prisalor.fismycelium.Config;

/**
 * Rolls the configured loot table whenever a LivingEntity of a type listed in
 * flesh_death_loot dies. Each row has the form entity|item|chance|min|max.
 * Multiple rows for the same entity roll independently, so an entity can drop
 * several rewards.
 *
 * Drops are spawned at the death position with a short pickup delay.
 */
@Mod.EventBusSubscriber(modid = "fismycelium")
public final class EntityLootEvent {
    private EntityLootEvent() {}

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        Level level = dead.m_9236_();
        if (level.f_46443_) return;
        if (level.m_46469_().m_46207_(GameRules.f_46133_)) return;

        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(dead.m_6095_());
        if (entityId == null) return;
        String idStr = entityId.toString();

        RandomSource rng = level.m_213780_();
        for (String entry : Config.FLESH_DEATH_LOOT.get()) {
            if (entry == null || entry.isBlank()) continue;
            // Rows with fewer than five fields are skipped; fields after the fifth are ignored.
            String[] parts = entry.split("\\|");
            if (parts.length < 5) continue;
            // Compared against the full namespaced id string, such as minecraft:zombie, after
            // trimming whitespace.
            if (!parts[0].trim().equals(idStr)) continue;
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(parts[1].trim()));
            if (item == null) continue;
            try {
                // parseUnsignedInt rejects signs and non-digits with NumberFormatException, which
                // skips only this row.
                int chance = Integer.parseUnsignedInt(parts[2].trim());
                // Chance is a percent: 25 passes when the random value is below 25, about one
                // death in four. 0 never drops and 100 or more always drops.
                if (Math.random() * 100.0 >= chance) continue;
                int minCount = Integer.parseUnsignedInt(parts[3].trim());
                int maxCount = Integer.parseUnsignedInt(parts[4].trim());
                // min 1, max 3 gives 1 + nextInt(3), so 1 to 3. When max is below min, the bound
                // is 1 and count equals min.
                int count = minCount == maxCount ? minCount : minCount + rng.m_188503_(Math.max(0, maxCount - minCount) + 1);
                // Skips rows where both bounds are zero.
                if (count <= 0) continue;
                ItemStack stack = new ItemStack(item);
                stack.m_41764_(count);
                ItemEntity drop = new ItemEntity(level, dead.m_20185_(), dead.m_20186_(), dead.m_20189_(), stack);
                drop.m_32010_(10);
                level.m_7967_(drop);
            } catch (NumberFormatException ignored) {
                // Malformed line, skip.
            }
        }
    }
}
