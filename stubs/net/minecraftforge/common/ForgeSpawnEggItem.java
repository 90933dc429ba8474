// Stand-in for Forge's ForgeSpawnEggItem: a spawn egg whose entity type is resolved lazily from a supplier.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int background, int highlight, Properties properties) {
        super(background, highlight, properties);
        this.type = type;
    }

    @Override
    public EntityType<?> getType() {
        // Ignores item NBT; Forge's egg first uses an entity id stored there.
        return type.get();
    }
}
