// Stand-in for Forge's ItemModelProvider: the mod's registerModels fills item models under models/item/.
package net.minecraftforge.client.model.generators;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider extends ModelProvider<ItemModelBuilder> {
    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper efh) {
        super(output, modid, "item", ItemModelBuilder::new, efh);
    }

    @Override
    protected abstract void registerModels();
}
