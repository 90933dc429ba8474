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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.mcreator.thefleshthathates.TheFleshThatHatesMod;
import net.minecraft.client.Minecraft;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.server.IntegratedServer;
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

import org.prisalor.fismycelium.FismyceliumMod;

/**
 * Does the host's part, as a single-player game does: loads the mod, starts the integrated server with its
 * overworld and lets one player join. The launcher and the tests both start the game through here.
 */
public final class Host {
    public final FMLModContainer mod;
    public final IEventBus modBus;
    public final IntegratedServer server;
    public final Minecraft client;
    public final List<KeyMapping> keyMappings;
    public ServerPlayer player;
    private int shownPackets;
    private int shownChat;
    private final Map<UUID, String> bossBars = new HashMap<>();

    private Host(Path gameDir, String playerName) {
        FMLPaths.loadAbsolutePaths(gameDir);
        Bootstrap.m_135870_();
        Language.inject(new Language(readLang()));

        mod = new FMLModContainer(FismyceliumMod.class);
        mod.constructMod(Dist.CLIENT);
        modBus = mod.getEventBus();
        new FMLModContainer(TheFleshThatHatesMod.class).constructMod(Dist.CLIENT); // the other mod loaded beside this one
        GameData.postRegisterEvents(modBus);
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.CLIENT, FMLPaths.CONFIGDIR.get());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());

        client = Minecraft.m_91087_();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings = keys.getMappings();
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        client.entityRenderDispatcher().createRenderers();
        modBus.post(new EntityRenderersEvent.AddLayers(client.entityRenderDispatcher()));
        modBus.post(new RegisterParticleProvidersEvent(client.particleEngine()));
        modBus.post(new RegisterColorHandlersEvent.Item(new ItemColors()));
        modBus.post(new RegisterShadersEvent(ResourceProvider.fromClasspath()));

        // The server registers its own commands and posts RegisterCommandsEvent as it starts.
        server = new IntegratedServer("world");
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(reload);
        new ReloadableResourceManager("data").reload(reload.getListeners());
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));

        player = new ServerPlayer(server, server.m_129783_(), playerName);
        client.joinWorld(server, server.m_129783_(), player);
        server.m_6846_().m_11261_(player);
    }

    public static Host start(Path gameDir, String playerName) {
        return new Host(gameDir, playerName);
    }

    private static Map<String, String> readLang() {
        try (InputStream in = Host.class.getResourceAsStream("/assets/fismycelium/lang/en_us.json")) {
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
        for (int i = 0; i < ticks; i++) tick();
    }

    /** A chat line typed by the player: a command when it starts with '/'. */
    public void type(String line) {
        if (line.startsWith("/")) server.m_129892_().m_230957_(player.m_20203_(), line);
        else server.m_6846_().m_240416_(Component.m_237113_("<" + player.m_7755_().getString() + "> " + line), false);
    }

    /** Everything the player was shown since the last call, with translation keys resolved. */
    public List<String> shown() {
        List<String> lines = new ArrayList<>();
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
                if (!Objects.equals(bossBars.put(bar.id(), text), text))
                    lines.add(text == null ? "[boss bar removed]" : "[boss bar] " + text);
            }
        }
        List<Component> chat = client.gui().chat();
        for (; shownChat < chat.size(); shownChat++) lines.add(chat.get(shownChat).getString());
        return lines;
    }
}
