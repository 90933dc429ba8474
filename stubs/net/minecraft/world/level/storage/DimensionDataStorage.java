// Stand-in for Minecraft's DimensionDataStorage: SavedData per name, read from <folder>/<name>.dat when first asked for; save() writes dirty ones there.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            Path file = folder.resolve(name + ".dat");
            data = Files.exists(file) ? load.apply(NbtIo.read(file).m_128469_("data")) : factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag tag = new CompoundTag();
            // Only the data tag goes into the file here; the game's saved file also carries a
            // DataVersion entry beside it.
            tag.m_128365_("data", data.m_7176_(new CompoundTag()));
            NbtIo.write(tag, folder.resolve(name + ".dat"));
            data.m_77760_(false);
        });
    }
}
