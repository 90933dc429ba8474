// Stand-in for Forge's BlockTagsProvider: block tags keyed by the blocks' registry ids.
package net.minecraftforge.common.data;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockTagsProvider extends TagsProvider<Block> {
    public BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup, String modId, ExistingFileHelper efh) {
        // Ignores modId and the file helper, which Forge passes on.
        super(output, lookup, ForgeRegistries.BLOCKS::getKey);
    }
}
