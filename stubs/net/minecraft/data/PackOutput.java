// Stand-in for Minecraft's PackOutput: the root folder generated resources are written under.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

public class PackOutput {
    private final Path root;

    public PackOutput(Path root) {
        this.root = root;
    }

    public Path json(String pack, ResourceLocation id, String folder) {
        return root.resolve(pack).resolve(id.m_135827_()).resolve(folder).resolve(id.m_135815_() + ".json");
    }
}
