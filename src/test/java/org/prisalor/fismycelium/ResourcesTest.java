/*
 * Checks the mod's resources against the code that names them. Java sources are read as text from
 * src/main, and regexes pull out the ids they mention: translation keys, shader names and texture
 * paths. Those ids are then checked against en_us.json and the classpath assets. Other tests
 * compare mods.toml and the mixin config with the mixin package, check tag, recipe and worldgen
 * JSON against the live registries, and run data generation into a temporary folder to compare its
 * output with the shipped files. Most tests call Game.host() first so that registries, damage
 * types and shaders are populated before they are queried.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.block.FleshBlockSets;
import org.prisalor.fismycelium.client.BiomassShaders;
import org.prisalor.fismycelium.client.NightVisionShaders;
import org.prisalor.fismycelium.client.WheelShaders;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.prisalor.fismycelium.client.render.frost.FrostHunterRenderers;
import org.prisalor.fismycelium.datagen.ModItemTagsProvider;
import org.prisalor.fismycelium.features.FleshFeatures;
import org.prisalor.fismycelium.flesh.FleshDamageSources;
import org.prisalor.fismycelium.flesh.FleshMobType;
import org.prisalor.fismycelium.flesh.FleshRegistry;
import org.prisalor.fismycelium.flesh.FleshStage;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.mobtypes.FleshMobSets;

/** The mod's resources against the code that names them: lang keys, mods.toml/mixins, art, data, datagen. */
class ResourcesTest {
    /**
     * Namespace used to keep only the mod's own registry entries and to limit the missing-texture
     * check to the mod's assets.
     */
    private static final String MOD = FismyceliumMod.MODID;

    /**
     * Returns the text of every .java file under the main source package plus `under`, joined with
     * newlines. `under` may name a single file, since Files.walk on a regular file yields just
     * that file. Paths are relative, so the test must run from the project root.
     */
    private static String sources(String under) throws IOException {
        try (Stream<Path> files = Files.walk(Path.of("src/main/java/org/prisalor/fismycelium", under))) {
            StringBuilder all = new StringBuilder();
            // Sorting fixes the join order, so regex results and failure messages come out the
            // same on every run.
            for (Path p : files.filter(f -> f.toString().endsWith(".java")).sorted().toList())
                all.append(Files.readString(p)).append('\n');
            return all.toString();
        }
    }

    /**
     * Returns capture group 1 of every non-overlapping match, in order and with duplicates kept,
     * so every regex passed here needs at least one group.
     */
    private static List<String> groups(String text, String regex) {
        List<String> out = new ArrayList<>();
        for (Matcher m = Pattern.compile(regex).matcher(text); m.find(); ) out.add(m.group(1));
        return out;
    }

    /**
     * Returns null when the resource is absent, so callers can assertNotNull with the path that
     * failed. IOException is rethrown unchecked so lambdas can call this.
     */
    private static JsonObject json(String classpathPath) {
        try (InputStream in = ResourcesTest.class.getClassLoader().getResourceAsStream(classpathPath)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean onClasspath(String path) {
        return ResourcesTest.class.getClassLoader().getResource(path) != null;
    }

    /** "ns:path" or "path" (the mod's namespace) as assets/ns/folder/path+suffix. */
    private static String asset(String id, String folder, String suffix) {
        // For example, ("block/myco_flesh", "textures/", ".png") gives
        // assets/fismycelium/textures/block/myco_flesh.png, and ("minecraft:block/stone",
        // "models/", ".json") gives assets/minecraft/models/block/stone.json. `folder` must end in
        // "/", or be empty when the id already holds its folder.
        ResourceLocation rl = id.contains(":") ? new ResourceLocation(id) : FismyceliumMod.rl(id);
        return "assets/" + rl.m_135827_() + "/" + folder + rl.m_135815_() + suffix;
    }

    /**
     * Keeps the values whose registry key is in the mod's namespace.
     */
    private static <T> List<T> mine(IForgeRegistry<T> registry) {
        return registry.getValues().stream().filter(v -> registry.getKey(v).m_135827_().equals(MOD)).toList();
    }

    private static <T> List<ResourceLocation> modIds(IForgeRegistry<T> registry) {
        return mine(registry).stream().map(registry::getKey).toList();
    }

    @Test
    void everyTranslationKeyTheCodeUsesIsInEnUs() throws IOException {
        // Boots the host so the registries and the level needed by damageSources are ready.
        Host host = Game.host();
        Set<String> lang = json("assets/fismycelium/lang/en_us.json").keySet();
        String src = sources("");
        // A TreeSet removes duplicate keys and sorts them, so the missing list is reported in a
        // stable order.
        Set<String> keys = new TreeSet<>();
        // Key literals: dotted literals with a fismycelium segment, and any literal handed straight to a translation.
        for (Matcher m = Pattern.compile("\"([A-Za-z_]+(?:\\.[a-z0-9_]+)*\\.fismycelium(?:\\.[a-z0-9_]+)*)\"(\\s*\\+)?").matcher(src); m.find(); )
            if (m.group(2) == null) keys.add(m.group(1));
        // The first literal argument of a translation call counts as a key, unless a "+" follows
        // it. Like the scan above, this skips prefixes; those are expanded from the built map
        // instead.
        keys.addAll(groups(src, "(?:m_237115_|m_237110_|I18n\\.m_118938_)\\(\\s*\"([^\"]+)\"(?!\\s*\\+)"));
        // Keys built by concatenation: each prefix with the suffixes the code puts after it.
        List<String> modes = Arrays.stream(AbilityMode.values()).map(m -> m.name().toLowerCase(Locale.ROOT)).toList();
        // Skill ids are scraped from `new Skill("id"` in SkillWheel's source, and quest ids from
        // `new HiveQuest("id"` in HiveQuests'.
        List<String> skills = groups(sources("client/SkillWheel.java"), "new Skill\\(\"(\\w+)\"");
        List<String> quests = groups(sources("utils/HiveQuests.java"), "new HiveQuest\\(\"(\\w+)\"");
        // Keeps only the part of each style's key after the shared prefix, so the prefix plus the
        // suffix rebuilds the full key.
        List<String> styles = Arrays.stream(UiStyle.values()).map(s -> s.langKey().substring("gui.fismycelium.style.".length())).toList();
        // Each prefix is mapped to the suffixes the code appends to it. For a skill "x", plus
        // yields skill.fismycelium.x and skill.fismycelium.x.desc; phases give phase_up_1 through
        // phase_up_MAX_PHASE.
        Map<String, List<String>> built = Map.of(
                "skill.fismycelium.", plus(skills, ".desc"),
                "skill.fismycelium.mode.", plus(modes, ".hint"),
                "message.fismycelium.ability_mode.", modes,
                "message.fismycelium.phase_up_", IntStream.rangeClosed(1, ISymbiote.MAX_PHASE).mapToObj(String::valueOf).toList(),
                "text.fismycelium.mobtype.", Arrays.stream(FleshMobType.values()).map(t -> t.name().toLowerCase(Locale.ROOT)).toList(),
                "text.fismycelium.stage.", Arrays.stream(FleshStage.values()).map(s -> s.name().toLowerCase(Locale.ROOT)).toList(),
                "gui.fismycelium.style.", plus(styles, ".desc"),
                "quest.fismycelium.", plus(quests, ".desc"));
        // Every literal of the form a.fismycelium.… that is followed by "+" counts as a prefix.
        // Adding or removing such a concatenation in the code fails this check until the map above
        // gains or loses that entry.
        Set<String> prefixes = new TreeSet<>(groups(src, "\"([a-z_]+\\.fismycelium\\.[a-z0-9_.]*)\"\\s*\\+"));
        assertEquals(built.keySet(), prefixes, "every built key's prefix has its suffixes enumerated here");
        // Stops the test passing emptily if the constructor regexes no longer match SkillWheel or
        // HiveQuests.
        assertFalse(skills.isEmpty() || quests.isEmpty());
        built.forEach((prefix, suffixes) -> suffixes.forEach(s -> keys.add(prefix + s)));
        // Names of what the mod registers, shown by the host, and the death messages of its damage types.
        mine(ForgeRegistries.ITEMS).forEach(i -> keys.add(i.getDescriptionId()));
        // Block keys are built by hand as block.fismycelium.<path>.
        modIds(ForgeRegistries.BLOCKS).forEach(id -> keys.add("block." + MOD + "." + id.m_135815_()));
        mine(ForgeRegistries.ENTITY_TYPES).forEach(t -> keys.add(t.m_20675_()));
        mine(ForgeRegistries.MOB_EFFECTS).forEach(e -> keys.add(e.m_19481_()));
        // Each damage type needs both the plain death message and its ".player" form. For example,
        // death.attack.fismycelium.decomposition and
        // death.attack.fismycelium.decomposition.player.
        for (DamageSource source : damageSources(host)) {
            keys.add("death.attack." + source.m_19385_());
            keys.add("death.attack." + source.m_19385_() + ".player");
        }
        // A lower bound that catches the scans silently matching almost nothing.
        assertTrue(keys.size() > 300, "scan found " + keys.size());
        List<String> missing = keys.stream().filter(k -> !lang.contains(k)).toList();
        // Comparing with an empty list prints every missing key in the failure message.
        assertEquals(List.of(), missing, "keys the code uses but en_us.json lacks");
    }

    /**
     * ["a","b"] with ".desc" gives [a, b, a.desc, b.desc]: the ids themselves first, then each id
     * with `extra` appended.
     */
    private static List<String> plus(List<String> ids, String extra) {
        return Stream.concat(ids.stream(), ids.stream().map(id -> id + extra)).toList();
    }

    /**
     * The first two sources are built with a null entity. The third is built with the player,
     * which the tag test checks at the end.
     */
    private static List<DamageSource> damageSources(Host host) {
        return List.of(FleshDamageSources.decomposition(host.player.m_9236_(), null),
                FleshDamageSources.absorb(host.player.m_9236_(), null),
                FleshDamageSources.flamethrowerJet(host.player.m_9236_(), host.player));
    }

    @Test
    void modsTomlAndMixinConfigNameWhatExists() throws Exception {
        String toml = Files.readString(Path.of("src/main/resources/META-INF/mods.toml"));
        // Exactly one [[mods]] table, whose id is MOD. The regex needs modId to be the first key
        // after the header.
        assertEquals(List.of(MOD), groups(toml, "\\[\\[mods]]\\s*modId=\"([^\"]+)\""));
        // Every [[dependencies.x]] table belongs to this mod.
        assertTrue(groups(toml, "\\[\\[dependencies\\.(\\w+)]]").stream().allMatch(MOD::equals));
        List<String> configs = groups(toml, "\\[\\[mixins]]\\s*config=\"([^\"]+)\"");
        assertEquals(1, configs.size());
        // The config named in mods.toml is looked up on the classpath.
        JsonObject mixins = json(configs.get(0));
        assertNotNull(mixins, configs.get(0));
        String pkg = mixins.get("package").getAsString();
        // Maps each class name to whether it is listed under "client". A name in both arrays ends
        // as true, because the client array is read second.
        Map<String, Boolean> listed = new HashMap<>();
        mixins.getAsJsonArray("mixins").forEach(e -> listed.put(e.getAsString(), false));
        mixins.getAsJsonArray("client").forEach(e -> listed.put(e.getAsString(), true));
        Path dir = Path.of("src/main/java", pkg.replace('.', '/'));
        Set<String> files;
        try (Stream<Path> list = Files.list(dir)) {
            // Files.list is not recursive, so only classes directly in the mixin package are
            // compared.
            files = list.map(p -> p.getFileName().toString().replace(".java", "")).collect(Collectors.toSet());
        }
        assertEquals(files, listed.keySet(), "the config lists every class of the mixin package");
        for (Map.Entry<String, Boolean> mixin : listed.entrySet()) {
            // Fails with ClassNotFoundException if a listed class does not exist.
            Class.forName(pkg + "." + mixin.getKey());
            String src = Files.readString(dir.resolve(mixin.getKey() + ".java"));
            // Takes the simple name from the first @Mixin; for @Mixin(value = Foo.class), \w+
            // stops at the dot and gives Foo.
            String target = groups(src, "@Mixin\\((?:value\\s*=\\s*)?(\\w+)").get(0);
            // A target with no matching import, such as one in the same package or written fully
            // qualified, counts as not client-only.
            List<String> imports = groups(src, "import ([\\w.]+\\." + target + ");");
            // Mixins into client-only classes go in "client", the others in "mixins".
            assertEquals(mixin.getValue(), !imports.isEmpty() && imports.get(0).startsWith("net.minecraft.client."), mixin.getKey());
        }
    }

    @Test
    void shadersAndTexturesTheCodeNamesResolve() throws Exception {
        // Booting the host fires shader registration, which fills the static fields checked below.
        Game.host();
        // Core shaders: program JSON and both stages, and each was loaded through RegisterShadersEvent.
        List<String> shaders = groups(sources("client/NightVisionShaders.java") + sources("client/BiomassShaders.java")
                + sources("client/WheelShaders.java"), "(?:new ResourceLocation\\(\\s*\"fismycelium\", |register\\(event, )\"(\\w+)\"");
        // The regex matches a ResourceLocation built with the "fismycelium" namespace or a
        // register(event, "name") call. The three holder sources must name exactly six shaders
        // between them.
        assertEquals(6, shaders.size(), shaders.toString());
        for (String name : shaders) {
            // The program JSON names its vertex and fragment stages by id; those ids are resolved
            // with .vsh and .fsh.
            JsonObject program = json(asset(name, "shaders/core/", ".json"));
            assertNotNull(program, name);
            assertTrue(onClasspath(asset(program.get("vertex").getAsString(), "shaders/core/", ".vsh")), name);
            assertTrue(onClasspath(asset(program.get("fragment").getAsString(), "shaders/core/", ".fsh")), name);
        }
        // getFields returns only public fields, so every public static ShaderInstance must have
        // been loaded.
        for (Class<?> holder : List.of(NightVisionShaders.class, BiomassShaders.class, WheelShaders.class))
            for (Field f : holder.getFields())
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == ShaderInstance.class) assertNotNull(f.get(null), f.getName());
        // Textures: literal paths, textures built from a name, armour layers, sprites in the mod's atlas.
        String src = sources("");
        Set<String> textures = new TreeSet<>();
        // These paths already start with textures/ and end in .png, so no folder or suffix is
        // added.
        groups(src, "ResourceLocation\\(\\s*(?:\"fismycelium\"|NS),\\s*\"(textures/[^\"]+\\.png)\"").forEach(p -> textures.add(asset(p, "", "")));
        groups(src, "\"fismycelium:(textures/[^\"]+\\.png)\"").forEach(p -> textures.add(asset(p, "", "")));
        // rl("block/x") names a sprite, so textures/ and .png are added around it.
        groups(src, "rl\\(\"((?:block|item|particle)/\\w+)\"\\)").forEach(p -> textures.add(asset(p, "textures/", ".png")));
        // Names are passed through frostTexture itself, so the path it builds is the one checked.
        groups(src, "frostTexture\\(\"(\\w+)\"\\)").forEach(n -> textures.add(asset(FrostHunterRenderers.frostTexture(n).toString(), "", "")));
        for (Item item : mine(ForgeRegistries.ITEMS))
            if (item instanceof ArmorItem armor) {
                // Called with a null entity and type; armour that returns null has no layer to
                // check.
                String layer = armor.getArmorTexture(new ItemStack(armor), null, armor.getEquipmentSlot(), null);
                if (layer != null) textures.add(asset(layer, "", ""));
            }
        assertTrue(textures.size() > 30, textures.toString());
        // Every item and block the mod registers has its model; every texture those models name exists.
        Set<String> models = new TreeSet<>();
        modIds(ForgeRegistries.ITEMS).forEach(id -> models.add(asset(id.toString(), "models/item/", ".json")));
        for (ResourceLocation id : modIds(ForgeRegistries.BLOCKS)) {
            // Only the "variants" form of blockstate is read; each variant's model id becomes a
            // model path.
            JsonObject states = json(asset(id.toString(), "blockstates/", ".json"));
            assertNotNull(states, id + " blockstate");
            states.getAsJsonObject("variants").entrySet().forEach(v ->
                    models.add(asset(v.getValue().getAsJsonObject().get("model").getAsString(), "models/", ".json")));
        }
        for (ResourceLocation id : modIds(ForgeRegistries.PARTICLE_TYPES)) {
            JsonObject sprites = json(asset(id.toString(), "particles/", ".json"));
            assertNotNull(sprites, id + " particle");
            // Particle sprite names resolve under textures/particle/.
            sprites.getAsJsonArray("textures").forEach(t -> textures.add(asset(t.getAsString(), "textures/particle/", ".png")));
        }
        // Each model must exist. Its parent is checked only when it is in the mod's namespace, and
        // the texture ids it lists are added to the set checked below.
        for (String model : models) {
            JsonObject json = json(model);
            assertNotNull(json, model);
            if (json.has("parent") && json.get("parent").getAsString().startsWith(MOD + ":"))
                assertNotNull(json(asset(json.get("parent").getAsString(), "models/", ".json")), model + " parent");
            if (json.has("textures"))
                json.getAsJsonObject("textures").entrySet().forEach(t -> textures.add(asset(t.getValue().getAsString(), "textures/", ".png")));
        }
        // Textures outside the mod's namespace are left unchecked.
        List<String> missing = textures.stream().filter(t -> t.startsWith("assets/" + MOD) && !onClasspath(t)).toList();
        assertEquals(List.of(), missing);
    }

    @Test
    void tagsRecipesDamageTypesAndWorldgenNameWhatIsRegistered() throws IOException {
        Host host = Game.host();
        // Each tag the code asks about exists; its required entries are registered and are members at run time.
        checkTag(ForgeRegistries.BLOCKS, FleshBlockSets.FLESH_TERRAIN, "blocks");
        checkTag(ForgeRegistries.BLOCKS, FleshBlockSets.FLESH_CONVERTIBLE, "blocks");
        checkTag(ForgeRegistries.ITEMS, ModItemTagsProvider.FLESH_TERRAIN, "items");
        for (TagKey<EntityType<?>> tag : List.of(FleshRegistry.FLESH_MOBS,
                FleshMobSets.AWARENESS_MOBS, FleshMobSets.GERM_MOBS, FleshMobSets.INCUBATOR_MOBS))
            checkTag(ForgeRegistries.ENTITY_TYPES, tag, "entity_types");
        // Dirt is only in the convertible tag through #minecraft:dirt, so this checks that nested
        // tag references resolve.
        assertTrue(FleshBlockSets.isConvertible(Blocks.f_50493_.m_49966_()), "dirt via #minecraft:dirt");
        // Recipes: known types, registered items, shaped patterns that use exactly their keys.
        List<Path> recipes;
        try (Stream<Path> list = Files.list(Path.of("src/main/resources/data/fismycelium/recipes"))) {
            // Sorted so that failures name files in a stable order.
            recipes = list.sorted().toList();
        }
        assertFalse(recipes.isEmpty());
        for (Path file : recipes) {
            JsonObject recipe = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            String type = recipe.get("type").getAsString();
            assertTrue(Set.of("minecraft:crafting_shaped", "minecraft:crafting_shapeless").contains(type), file.toString());
            List<String> items = new ArrayList<>();
            collectItems(recipe, items);
            // At least two item references, such as one ingredient and the result.
            assertTrue(items.size() > 1, file.toString());
            // Every "item" value must be registered, vanilla or modded.
            for (String item : items) assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation(item)), file + ": " + item);
            if (type.endsWith("shaped")) {
                Set<String> used = new TreeSet<>();
                // Collects every non-space character of the pattern rows. For rows ["F F"], the
                // key must be exactly {"F"}; an unused key or an undefined character fails.
                recipe.getAsJsonArray("pattern").forEach(row -> row.getAsString().chars().filter(c -> c != ' ')
                        .forEach(c -> used.add(String.valueOf((char) c))));
                assertEquals(recipe.getAsJsonObject("key").keySet(), used, file.toString());
            }
        }
        // Damage types: each helper finds its type in the registry (no vanilla fallback).
        List<DamageSource> sources = damageSources(host);
        // Order and ids show that each helper found the mod's own type.
        assertEquals(List.of("fismycelium.decomposition", "fismycelium.absorb", "fismycelium.flamethrower_jet"),
                sources.stream().map(DamageSource::m_19385_).toList());
        // The flamethrower source, built with the player, must return the player from m_7639_.
        assertEquals(host.player, sources.get(2).m_7639_());
        // Worldgen: configured feature of the registered feature type, placed feature and biome modifier chained by id.
        JsonObject configured = json("data/fismycelium/worldgen/configured_feature/" + FleshFeatures.PATCH_CONFIGURED_ID.m_135815_() + ".json");
        assertEquals(FleshFeatures.FLESH_SURFACE_PATCH.getId().toString(), configured.get("type").getAsString());
        assertEquals(0, configured.getAsJsonObject("config").size(), "unit codec: empty config");
        JsonObject placed = json("data/fismycelium/worldgen/placed_feature/" + FleshFeatures.PATCH_PLACED_ID.m_135815_() + ".json");
        assertEquals(FleshFeatures.PATCH_CONFIGURED_ID.toString(), placed.get("feature").getAsString());
        // The chain runs biome modifier → placed feature → configured feature, each linked by id.
        JsonObject modifier = json("data/fismycelium/forge/biome_modifier/add_flesh_surface_patch.json");
        assertEquals(FleshFeatures.PATCH_PLACED_ID.toString(), modifier.get("features").getAsString());
    }

    /**
     * Loads data/<ns>/tags/<dir>/<path>.json. Entries marked required false are skipped; "#tag"
     * entries must resolve to a non-empty tag; plain ids must be registered and members of the
     * tag.
     */
    private static <T> void checkTag(IForgeRegistry<T> registry, TagKey<T> tag, String dir) {
        JsonObject json = json("data/" + tag.location().m_135827_() + "/tags/" + dir + "/" + tag.location().m_135815_() + ".json");
        assertNotNull(json, tag.location().toString());
        for (JsonElement entry : json.getAsJsonArray("values")) {
            if (entry.isJsonObject() && entry.getAsJsonObject().has("required") && !entry.getAsJsonObject().get("required").getAsBoolean())
                continue;
            // An entry is either a bare id string or an object carrying "id".
            String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            if (id.startsWith("#")) {
                assertFalse(registry.tags().getTag(TagKey.m_203882_(registry.getRegistryKey(), new ResourceLocation(id.substring(1)))).isEmpty(), id);
                continue;
            }
            ResourceLocation rl = new ResourceLocation(id);
            assertTrue(registry.containsKey(rl), tag.location() + ": " + id);
            assertTrue(registry.tags().getTag(tag).contains(registry.getValue(rl)), tag.location() + " holds " + id);
        }
    }

    /**
     * Gathers every value under an "item" key at any depth, in document order. For a key
     * {"F":{"item":"a"}} and a result {"item":"b"}, it gives [a, b]. Entries under "tag" are not
     * collected.
     */
    private static void collectItems(JsonElement json, List<String> out) {
        if (json.isJsonArray()) json.getAsJsonArray().forEach(e -> collectItems(e, out));
        else if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> {
            if (e.getKey().equals("item")) out.add(e.getValue().getAsString());
            else collectItems(e.getValue(), out);
        });
    }

    @Test
    void dataGenerationWritesRecipesModelsStatesAndTags() throws IOException {
        Path out = Files.createTempDirectory("fismycelium-datagen");
        // Writes into the temporary folder and returns the paths of the files it wrote.
        List<Path> written = Host.generateData(Game.host().gameDir, out);
        // 7 + 3 + 16 + 3 + 3 = 32 files.
        assertEquals(7 + 3 + 16 + 3 + 3, written.size(), written.toString()); // recipes, tags, item models, block models, block states
        Path data = out.resolve("data/fismycelium");
        JsonObject bundle = read(data.resolve("recipes/bundle_of_flesh.json"));
        assertEquals("fismycelium:bundle_of_flesh", bundle.getAsJsonObject("result").get("item").getAsString());
        List<String> ingredients = new ArrayList<>();
        collectItems(bundle.get("ingredients"), ingredients);
        // The shapeless bundle recipe uses nine flesh chunks.
        assertEquals(Collections.nCopies(9, "fismycelium:flesh_chunk"), ingredients);
        List<String> terrain = List.of("fismycelium:myco_flesh", "fismycelium:myco_flesh_bricks", "fismycelium:flesh_factory");
        // Order matters: both tags must list these three ids in this sequence.
        assertEquals(terrain, strings(read(data.resolve("tags/blocks/flesh_terrain.json")).get("values")));
        assertEquals(terrain, strings(read(data.resolve("tags/items/flesh_terrain.json")).get("values")));
        Path assets = out.resolve("assets/fismycelium");
        assertEquals("fismycelium:block/myco_flesh", read(assets.resolve("blockstates/myco_flesh.json"))
                .getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());
        assertEquals("fismycelium:item/flesh_chunk", read(assets.resolve("models/item/flesh_chunk.json"))
                .getAsJsonObject("textures").get("layer0").getAsString());
        // The shipped resources are what generation makes (apart from the crafting book category and "replace").
        for (Path file : written) {
            JsonObject made = read(file);
            // The path of the generated file under the temporary folder is resolved under
            // src/main/resources, so a missing shipped file throws.
            JsonObject shipped = read(Path.of("src/main/resources").resolve(out.relativize(file)));
            for (JsonObject j : List.of(made, shipped)) {
                // Removing a key that is absent does nothing, so either side may lack these keys.
                j.remove("category");
                j.remove("replace");
            }
            assertEquals(made, shipped, out.relativize(file).toString());
        }
    }

    private static List<String> strings(JsonElement array) {
        List<String> out = new ArrayList<>();
        // Fails if an element is not a string.
        array.getAsJsonArray().forEach(e -> out.add(e.getAsString()));
        return out;
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
