// Stand-in for Minecraft's ParticleEngine: providers and sprite sets by particle type; spawns and ticks live particles.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private static final TextureAtlasSprite MISSING = new TextureAtlasSprite(new ResourceLocation("missingno"));
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // This stub reads the sprites from the classpath as soon as the provider is registered;
        // Minecraft fills a registered sprite set later, on resource reload.
        providers.put(type, registration.create(loadSprites(ForgeRegistries.PARTICLE_TYPES.getKey(type))));
    }

    // The sprites named by assets/<ns>/particles/<path>.json ("textures": [...]); a missing file gives the missing sprite.
    private static SpriteSet loadSprites(ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        String file = "/assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        try (InputStream in = ParticleEngine.class.getResourceAsStream(file)) {
            if (in != null) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement t : json.getAsJsonArray("textures")) {
                    ResourceLocation tex = new ResourceLocation(t.getAsString());
                    sprites.add(new TextureAtlasSprite(new ResourceLocation(tex.m_135827_(), "particle/" + tex.m_135815_())));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (sprites.isEmpty()) sprites.add(MISSING);
        return new SpriteSet() {
            public TextureAtlasSprite m_5819_(int age, int lifetime) {
                // This stub clamps a lifetime of 0 to 1, whereas Minecraft divides by the lifetime
                // as it is.
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            public TextureAtlasSprite m_213979_(RandomSource random) {
                return sprites.get(random.m_188503_(sprites.size()));
            }
        };
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z,
            double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        // This stub adds the particle at once and sets no limit, whereas Minecraft queues new
        // particles until the next tick and keeps a bounded number per render type.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> p.f_107220_);
    }

    public void clear() {
        particles.clear();
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
