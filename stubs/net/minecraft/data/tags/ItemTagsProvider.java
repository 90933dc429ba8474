// Stand-in for Minecraft's ItemTagsProvider: item tags, with block tags copied over from a block tags provider's contents.
package net.minecraft.data.tags;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ItemTagsProvider extends TagsProvider<Item> {
    private final CompletableFuture<Map<TagKey<Block>, List<String>>> blockTags;

    /**
     * modId and efh are ignored in this stub, while Forge uses the file helper to check that
     * referenced tags exist.
     */
    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
            CompletableFuture<Map<TagKey<Block>, List<String>>> blockTags, String modId, ExistingFileHelper efh) {
        super(output, lookup, ForgeRegistries.ITEMS::getKey);
        this.blockTags = blockTags;
    }

    protected void m_206421_(TagKey<Block> blockTag, TagKey<Item> itemTag) {
        entries(itemTag).addAll(blockTags.join().getOrDefault(blockTag, List.of()));
    }
}
