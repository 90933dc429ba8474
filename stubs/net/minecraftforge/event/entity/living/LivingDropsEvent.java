// Stand-in for Forge's LivingDropsEvent: the dying entity's drops; cancelled = nothing spawned.
package net.minecraftforge.event.entity.living;

import java.util.Collection;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDropsEvent extends LivingEvent {
    private final Collection<ItemEntity> drops;
    /**
     * Lacks Forge's damage source, looting level and recent-hit flag.
     */
    public LivingDropsEvent(LivingEntity entity, Collection<ItemEntity> drops) { super(entity); this.drops = drops; }
    public Collection<ItemEntity> getDrops() { return drops; }
}
