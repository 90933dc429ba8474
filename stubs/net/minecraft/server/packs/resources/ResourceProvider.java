// Stand-in for Minecraft's ResourceProvider: finds one resource by id; fromClasspath() reads assets/<ns>/<path>.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(ResourceLocation location);

    static ResourceProvider fromClasspath() {
        return loc -> {
            URL url = ResourceProvider.class.getClassLoader().getResource("assets/" + loc.m_135827_() + "/" + loc.m_135815_());
            return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
        };
    }
}
