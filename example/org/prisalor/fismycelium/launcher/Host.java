package org.prisalor.fismycelium.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.blaze3d.platform.InputConstants;
import net.mcreator.thefleshthathates.TheFleshThatHatesMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.DataGenerator;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.GameData;

import org.lwjgl.glfw.GLFW;
import org.prisalor.fismycelium.FismyceliumMod;

/**
 * Does the host's part, as a single-player game does: loads the mod (once, as a game does), starts the integrated server
 * on a game folder with its overworld and lets one player join; {@link #end} quits the game, which saves it in that
 * folder, and a later {@link #start} on the folder loads it. The launcher and the tests both start the game through here.
 */
public final class Host {
    /**
     * Set by the first loadMod and never cleared. The mod, its bus and its key mappings are loaded
     * once per JVM and shared by every later Host and by generateData.
     */
    private static FMLModContainer mod;
    public static IEventBus modBus;
    public static List<KeyMapping> keyMappings;
    public final Path gameDir;
    public final IntegratedServer server;
    public final Minecraft client;
    public ServerPlayer player;
    private int shownPackets;
    private int shownChat;
    private Component shownBar;
    private final Map<UUID, String> bossBars = new HashMap<>();

    /**
     * Paths come first because the config loads below read FMLPaths.CONFIGDIR. This runs only once
     * per JVM, so a later game on another folder keeps the first folder's config directory.
     */
    private static void loadMod(Path gameDir) {
        FMLPaths.loadAbsolutePaths(gameDir);
        Bootstrap.m_135870_();
        // The mod's own en_us table becomes the language, which lets shown() print resolved text.
        Language.inject(new Language(readLang()));

        mod = new FMLModContainer(FismyceliumMod.class);
        mod.constructMod(Dist.CLIENT);
        modBus = mod.getEventBus();
        new FMLModContainer(TheFleshThatHatesMod.class).constructMod(Dist.CLIENT); // the other mod loaded beside this one
        // Both mods are constructed before the registry events are posted, and the configs are
        // loaded before the setup events are posted.
        GameData.postRegisterEvents(modBus);
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());

        Minecraft client = Minecraft.m_91087_();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        // keyCode looks names up in this list, so input() can reach only the mappings registered
        // here.
        keyMappings = keys.getMappings();
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        // Renderers are created after RegisterRenderers has been posted and before AddLayers,
        // which is given the dispatcher holding them.
        client.entityRenderDispatcher().createRenderers();
        modBus.post(new EntityRenderersEvent.AddLayers(client.entityRenderDispatcher()));
        modBus.post(new RegisterParticleProvidersEvent(client.particleEngine()));
        modBus.post(new RegisterColorHandlersEvent.Item(client.itemColors()));
        modBus.post(new RegisterShadersEvent(ResourceProvider.fromClasspath()));
    }

    private Host(Path gameDir, String playerName) {
        this.gameDir = gameDir;
        if (mod == null) loadMod(gameDir);
        client = Minecraft.m_91087_();

        // The server registers its own commands and posts RegisterCommandsEvent as it starts.
        server = new IntegratedServer(gameDir.resolve("saves").resolve("world"));
        // Reload listeners are collected and run on a data resource manager before
        // ServerStartedEvent is posted.
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        new ReloadableResourceManager("data").reload(reload.getListeners());
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        // The player's UUID comes from its name, as for an offline profile, so a later game finds its saved data.
        player = new ServerPlayer(server, server.m_129783_(), playerName);
        // The UUID is set before the player is handed to the client and the server. The same name
        // always gives the same UUID.
        player.m_20084_(UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8)));
        client.joinWorld(server, server.m_129783_(), player);
        server.m_6846_().m_11261_(player);
    }

    /**
     * Forge's data run: the mod is loaded (with its settings in gameDir), GatherDataEvent is posted for client and
     * server data with the shipped resources as the existing files, and the generators write into the output folder.
     */
    public static List<Path> generateData(Path gameDir, Path output) throws IOException {
        if (mod == null) loadMod(gameDir);
        DataGenerator generator = new DataGenerator(output);
        // Resolved against the working directory, so the data run has to start from the project
        // root to find the shipped resources.
        modBus.post(new GatherDataEvent(generator, CompletableFuture.completedFuture(RegistryAccess.BUILTIN),
                new ExistingFileHelper(List.of(Path.of("src/main/resources")), true), true, true));
        return generator.run().written();
    }

    /** Starts a game on the folder; the mod is loaded by the first game of this JVM. */
    public static Host start(Path gameDir, String playerName) {
        return new Host(gameDir, playerName);
    }

    /** Quits the game: the client leaves the world and the server stops, saving players and levels' data in the folder. */
    public void end() {
        // The client leaves the world before the server stops.
        client.leaveWorld();
        server.stopServer();
    }

    private static Map<String, String> readLang() {
        try (InputStream in = Host.class.getResourceAsStream("/assets/fismycelium/lang/en_us.json")) {
            // With no language file the table is empty and translation keys print as they are. An
            // IOException, such as one raised on close, becomes an IllegalStateException.
            if (in == null) return new HashMap<>();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One game tick: the server, then the client. */
    public void tick() {
        server.m_5705_(() -> true);
        client.tick();
    }

    public void tick(int ticks) {
        // Zero or a negative count runs no tick.
        for (int i = 0; i < ticks; i++) tick();
    }

    /**
     * A line of the player's input, as the launcher reads it: `use` and `attack` (the right and left mouse button, which
     * `hold` and `release` keep down), `key`, `hold` or `release` a key mapping (the last part of its name) or a key (its
     * GLFW name), `click <x> <y>` on the open screen, `scroll <delta>`, `type <text>` into the open screen,
     * `look <yaw> <pitch>`, `sneak on|off`, `respawn`; any other line is typed into the chat.
     */
    public void input(String line) {
        // Splits only at the first space: "click 10 20" gives the word click and the argument "10
        // 20". A line without a space gets an empty argument.
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "use" -> button(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
            case "attack" -> button(GLFW.GLFW_MOUSE_BUTTON_LEFT);
            case "key" -> {
                key(keyCode(arg), true);
                // The name is resolved before each call, and an unknown name throws before
                // anything is pressed.
                key(keyCode(arg), false);
            }
            case "hold", "release" -> {
                boolean down = words[0].equals("hold");
                // "hold use" sends only a press, and the button stays down until "release use".
                if (arg.equals("use") || arg.equals("attack"))
                    client.f_91067_.onPress(arg.equals("use") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT,
                            down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
                else key(keyCode(arg), down);
            }
            // Missing coordinates or non-numbers throw a runtime exception before the cursor
            // moves.
            case "click" -> click(Double.parseDouble(arg.split(" ")[0]), Double.parseDouble(arg.split(" ")[1]));
            case "scroll" -> client.f_91067_.onScroll(Double.parseDouble(arg));
            case "type" -> arg.chars().forEach(c -> {
                // With no screen open the characters are dropped.
                if (client.f_91080_ != null) client.f_91080_.charTyped((char) c, 0);
            });
            case "look" -> {
                player.m_146922_(Float.parseFloat(arg.split(" ")[0]));
                player.m_146926_(Float.parseFloat(arg.split(" ")[1]));
            }
            case "sneak" -> player.m_20260_(arg.equals("on"));
            case "respawn" -> player = server.m_6846_().m_11236_(player, false);
            // The whole line, first word included, goes to the chat, or to the command dispatcher
            // if it starts with '/'.
            default -> type(line);
        }
    }

    /** A key mapping by the last part of its name (drain_spore), else a key: a letter or digit, or one named here. */
    private int keyCode(String name) {
        // Mappings are searched first, so a mapping whose name ends in ".e" wins over the letter
        // e.
        for (KeyMapping mapping : keyMappings)
            if (mapping.getName().endsWith("." + name)) return mapping.getKey().m_84873_();
        // GLFW codes of letter and digit keys equal the uppercase ASCII character, so "q" becomes
        // 81 and "7" becomes 55.
        if (name.length() == 1 && Character.isLetterOrDigit(name.charAt(0))) return Character.toUpperCase(name.charAt(0));
        Integer key = Map.of("escape", GLFW.GLFW_KEY_ESCAPE, "enter", GLFW.GLFW_KEY_ENTER, "backspace", GLFW.GLFW_KEY_BACKSPACE,
                "tab", GLFW.GLFW_KEY_TAB, "space", GLFW.GLFW_KEY_SPACE).get(name);
        if (key == null) throw new IllegalArgumentException("Unknown key: " + name);
        return key;
    }

    /** A key goes down or up: to the open screen, else to the key mappings bound to it. */
    public void key(int glfwKey, boolean down) {
        // Only a press goes to an open screen. A release always goes to the key mappings, whether
        // a screen is open or not.
        if (client.f_91080_ != null && down) {
            InputConstants.setKeyDown(glfwKey, true);
            client.f_91080_.m_7933_(glfwKey, 0, 0);
        } else {
            KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(glfwKey), down);
        }
    }

    /** A mouse button pressed and let go where the cursor is. */
    private void button(int button) {
        client.f_91067_.onPress(button, GLFW.GLFW_PRESS, 0);
        client.f_91067_.onPress(button, GLFW.GLFW_RELEASE, 0);
    }

    /** A left click at screen position (x, y): the cursor moves there, a frame is drawn under it, then the click. */
    public void click(double x, double y) {
        // The screen position is scaled by the ratio of two window values. With a ratio of 2,
        // (100, 50) puts the cursor at (200, 100).
        double scale = (double) client.m_91268_().m_85443_() / client.m_91268_().m_85445_();
        client.f_91067_.setPos(x * scale, y * scale);
        client.render(0.0F);
        button(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    /** A chat line typed by the player: a command when it starts with '/'. */
    public void type(String line) {
        if (line.startsWith("/")) server.m_129892_().m_230957_(player.m_20203_(), line);
        else server.m_6846_().m_240416_(Component.m_237113_("<" + player.m_7755_().getString() + "> " + line), false);
    }

    /** Everything the player was shown since the last call, with translation keys resolved. */
    public List<String> shown() {
        List<String> lines = new ArrayList<>();
        // The cursors keep their place between calls, so each packet and chat line is reported
        // once.
        List<Packet<?>> sent = player.f_8906_.sent;
        for (; shownPackets < sent.size(); shownPackets++) {
            Packet<?> packet = sent.get(shownPackets);
            if (packet instanceof ClientboundSystemChatPacket chat)
                lines.add((chat.overlay() ? "[action bar] " : "") + chat.content().getString());
            else if (packet instanceof ClientboundSetActionBarTextPacket bar) lines.add("[action bar] " + bar.text().getString());
            else if (packet instanceof ClientboundSetTitleTextPacket title) lines.add("[title] " + title.text().getString());
            else if (packet instanceof ClientboundSetSubtitleTextPacket sub) lines.add("[subtitle] " + sub.text().getString());
            else if (packet instanceof ClientboundBossEventPacket bar) {
                // Progress comes every tick while a bar fills: print a bar only when its text changes.
                String text = bar.remove() ? null : bar.name().getString();
                // put returns the bar's previous text. A first update or a new text prints, and
                // repeated progress with the same text prints nothing. Removing a bar never seen
                // prints nothing, since both sides are null. Removed bars stay in the map with
                // null text.
                if (!Objects.equals(bossBars.put(bar.id(), text), text))
                    lines.add(text == null ? "[boss bar removed]" : "[boss bar] " + text);
            }
        }
        // Action-bar messages the client puts up itself.
        if (client.gui().overlayMessage() != shownBar && client.gui().overlayMessage() != null)
            lines.add("[action bar] " + client.gui().overlayMessage().getString());
        // Kept by reference, so the next call prints only a different overlay Component, even one
        // with the same text.
        shownBar = client.gui().overlayMessage();
        List<Component> chat = client.gui().chat();
        for (; shownChat < chat.size(); shownChat++) lines.add(chat.get(shownChat).getString());
        return lines;
    }
}
