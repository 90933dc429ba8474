// Stand-in for Minecraft's RegistryAccess: every registry by key (vanilla bootstrapped first); DAMAGE_TYPE also gets data/<ns>/damage_type/*.json.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.registries.ForgeRegistry;

public class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess BUILTIN = new RegistryAccess();
    private boolean damageTypesLoaded;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        Bootstrap.m_135870_();
        if (key.equals(Registries.f_268580_)) loadDamageTypes();
        return ForgeRegistry.of((ResourceKey) key);
    }

    private synchronized void loadDamageTypes() {
        if (damageTypesLoaded) return;
        damageTypesLoaded = true;
        ForgeRegistry<DamageType> registry = ForgeRegistry.of(Registries.f_268580_);
        Map<ResourceLocation, Resource> files = new ReloadableResourceManager("data").m_214159_("damage_type", id -> id.m_135815_().endsWith(".json"));
        files.forEach((file, resource) -> {
            String path = file.m_135815_();
            try (Reader r = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
                // Only message_id is read from each file; Minecraft's damage type format also
                // holds scaling, exhaustion and other fields, which are ignored here.
                registry.register(new ResourceLocation(file.m_135827_(), path.substring("damage_type/".length(), path.length() - 5)),
                        new DamageType(json.get("message_id").getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
