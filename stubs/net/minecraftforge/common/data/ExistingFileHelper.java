// Stand-in for Forge's ExistingFileHelper: answers whether a referenced resource (e.g. a texture) exists in the given resource roots.
package net.minecraftforge.common.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class ExistingFileHelper {
    private final List<Path> roots;
    private final boolean enabled;

    public ExistingFileHelper(List<Path> roots, boolean enabled) {
        this.roots = roots;
        this.enabled = enabled;
    }

    public boolean exists(ResourceLocation loc, String folder, String suffix) {
        // Every minecraft: resource counts as existing here; Forge looks it up in the vanilla
        // assets.
        if (!enabled || loc.m_135827_().equals("minecraft")) return true;
        String rel = "assets/" + loc.m_135827_() + "/" + folder + "/" + loc.m_135815_() + suffix;
        return roots.stream().anyMatch(root -> Files.exists(root.resolve(rel)));
    }
}
