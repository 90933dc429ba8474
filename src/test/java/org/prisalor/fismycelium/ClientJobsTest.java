/*
 * Runs a client with real input and rendering against the test server through ClientTestKit. The
 * tests check particles, spawn-egg tints, blaze renderer textures, per-render-type vertex counts,
 * HUD text, and the drain, chain, night-vision, skill-wheel, storm, deliver, tumor and buff keys.
 * The kit's helpers spawn mobs a given distance ahead, set symbiote phase and biomass, tap keys
 * and poll with until. Entities the tests look up are added to the kit's spawned list. Shared
 * state the tests change, such as the ability mode, buff cooldowns and max-health bonus, is put
 * back at the end of each test.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_B;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_C;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_G;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_H;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_N;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_R;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_V;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_X;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.Harbinger.Spore.Core.Sentities;
import com.Harbinger.Spore.Sentities.BaseEntities.Infected;
import com.Harbinger.Spore.Sentities.Projectile.ThrownTumor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.client.ClientAbilityMode;
import org.prisalor.fismycelium.client.ClientBiomass;
import org.prisalor.fismycelium.client.ClientDrain;
import org.prisalor.fismycelium.client.ClientFrostHunter;
import org.prisalor.fismycelium.client.ClientMyceliumChain;
import org.prisalor.fismycelium.client.ClientNeuralChain;
import org.prisalor.fismycelium.client.ClientNightVision;
import org.prisalor.fismycelium.client.ClientSymbiote;
import org.prisalor.fismycelium.client.DeliverScreen;
import org.prisalor.fismycelium.client.SkillWheel;
import org.prisalor.fismycelium.client.gui.SkillWheelScreen;
import org.prisalor.fismycelium.client.gui.WheelGeometry;
import org.prisalor.fismycelium.client.particle.FleshParticles;
import org.prisalor.fismycelium.client.render.RenderTextures;
import org.prisalor.fismycelium.client.render.frost.FrostHunterRenderers;
import org.prisalor.fismycelium.entity.SporeStormEntity;
import org.prisalor.fismycelium.event.SymbioteSkillEvents;
import org.prisalor.fismycelium.flesh.ExoskeletonManager;
import org.prisalor.fismycelium.registry.ModEntities;
import org.prisalor.fismycelium.registry.ModEntityTypes;
import org.prisalor.fismycelium.registry.ModEffects;
import org.prisalor.fismycelium.registry.ModSpawnEggs;

/**
 * mc, host, frame and spawned come from ClientTestKit.
 */
class ClientJobsTest extends ClientTestKit {

    @Test
    void serverParticlesComeThroughTheProvidersEggsAreTintedBlazeRenderersAreRegistered() throws Exception {
        // A decomposing zombie ahead bleeds: the server sends blood mist, the client makes it with the mod's provider.
        spawn(EntityType.f_20501_, 3).m_7292_(new MobEffectInstance(ModEffects.DECOMPOSITION.get(), 40));
        host.tick();
        // Reads the private "particles" list of the particle engine by reflection.
        assertTrue(((List<?>) get(mc.particleEngine(), "particles")).stream().anyMatch(FleshParticles.SporeParticle.class::isInstance));
        for (RegistryObject<ForgeSpawnEggItem> egg : ModSpawnEggs.eggs())
            assertEquals(egg.get().m_43211_(1), mc.itemColors().getColor(new ItemStack(egg.get()), 1), egg.getId().toString());
        // Map.of takes at most ten pairs, so the remaining two blaze types are added with put.
        Map<RegistryObject<? extends EntityType<?>>, Object> skins = new HashMap<>(Map.of(
                ModEntityTypes.BLAZE_ZOMBIE, RenderTextures.BLAZE_ZOMBIE, ModEntityTypes.BLAZE_PUPPET, RenderTextures.BLAZE_PUPPET,
                ModEntityTypes.BLAZE_SKELETON, RenderTextures.BLAZE_SKELETON, ModEntityTypes.BLAZE_SPIDER, RenderTextures.BLAZE_SPIDER,
                ModEntityTypes.BLAZE_CREEPER, RenderTextures.BLAZE_CREEPER, ModEntityTypes.BLAZE_EVOKER, RenderTextures.BLAZE_EVOKER,
                ModEntityTypes.BLAZE_VEX, RenderTextures.BLAZE_VEX, ModEntityTypes.BLAZE_PILLAGER, RenderTextures.BLAZE_PILLAGER,
                ModEntityTypes.BLAZE_VINDICATOR, RenderTextures.BLAZE_VINDICATOR, ModEntityTypes.BLAZE_WARFORGE, RenderTextures.BLAZE_WARFORGE));
        skins.put(ModEntityTypes.BLAZE_PHANTOM, RenderTextures.BLAZE_PHANTOM);
        skins.put(ModEntityTypes.BLAZE_ENDERMAN, RenderTextures.BLAZE_ENDERMAN);
        skins.forEach((type, skin) -> {
            // The entity is created against the client level only to ask its renderer for a
            // texture; it is never added to the world.
            Entity mob = type.get().m_20615_(p().m_284548_());
            EntityRenderer<? super Entity> renderer = mc.entityRenderDispatcher().getRenderer(mob);
            assertEquals(skin, renderer.m_5478_(mob), type.getId().toString());
        });
    }

    @Test
    void aFrameRunsTheSymbioteLayersTheStormAndTheFrostHunterRenderers() {
        spawn(ModEntities.SPORE_STORM.get(), 4).setLifeTicks(400);
        spawn(ModEntityTypes.BLAZE_ENDERMAN.get(), 5);
        // The loop keeps the last rendered entity that ClientFrostHunter recognises as a frost
        // hunter.
        host.type("/winter spawnhunter");
        Entity hunter = null;
        for (Entity e : mc.f_91073_.entitiesForRendering()) if (ClientFrostHunter.isFrostHunter(e.m_19879_())) hunter = e;
        spawned.add(hunter);
        host.tick(3);
        Map<String, Integer> plain = drawn();
        // The frame counts are taken before and after the player becomes a phase-6 symbiote, so
        // the difference comes from the symbiote layers.
        symbiote(6, 0);
        Map<String, Integer> symbiote = drawn();
        // The four player layers (head, body, spine, left arm) add their cubes once the player is a phase-6 symbiote.
        assertTrue(symbiote.get("entity_cutout") > plain.get("entity_cutout"), plain + " / " + symbiote);
        assertTrue(symbiote.get("entity_translucent") > 100, "storm billboards");
        assertTrue(symbiote.get("eyes") > 0, "blazing enderman glow");
        // The hunter's texture is expected to be frostTexture of its registry path.
        assertEquals(FrostHunterRenderers.frostTexture(ForgeRegistries.ENTITY_TYPES.getKey(hunter.m_6095_()).m_135815_()),
                mc.entityRenderDispatcher().getRenderer(hunter).m_5478_(hunter));
    }

    /**
     * Snapshots the vertex counts per render type, renders one frame and returns the increase for
     * each. A type missing from the first snapshot counts from 0, so before 1000 and after 1500
     * gives 500.
     */
    private Map<String, Integer> drawn() {
        Map<String, Integer> before = new HashMap<>(mc.m_91269_().m_110104_().drawnVertices());
        mc.render(0F);
        Map<String, Integer> out = new HashMap<>(mc.m_91269_().m_110104_().drawnVertices());
        out.replaceAll((k, v) -> v - before.getOrDefault(k, 0));
        return out;
    }

    @Test
    void serverSyncsFeedTheClientMirrorsAndOverlays() {
        symbiote(0, 0);
        host.type("/biomass set 150");
        assertEquals(150.0, ClientBiomass.getBiomass());
        // Adding 60 contribution to a phase-0 symbiote must raise the client mirror to phase 1.
        host.type("/symbiote contribution add 60");
        assertEquals(1, ClientSymbiote.getPhase());
        String phaseUp = Component.m_237115_("message.fismycelium.phase_up_1").getString();
        // The day shown is 1-based: the client time divided by 24000, plus one.
        String day = Component.m_237110_("hud.fismycelium.day_count", mc.f_91073_.m_46468_() / 24000 + 1).getString();
        // The biomass island, the day counter and the typed-out phase-up title all show.
        until(() -> frame.drawnText.containsAll(List.of("150", " / 250", day, phaseUp)));
    }

    @Test
    void drainKeyAndSneakScrollStartDrainsInTheChosenMode() {
        // A phase-1 symbiote with 100 biomass, and an infected human 3 blocks ahead as the drain
        // target.
        symbiote(1, 100);
        Infected target = spawn(Sentities.INF_HUMAN.get(), 3);
        host.tick();
        tap(GLFW_KEY_R);
        assertTrue(ClientDrain.isActive());
        assertEquals(target.m_19879_(), ClientDrain.getTargetEntityId());
        tap(GLFW_KEY_R);
        assertFalse(ClientDrain.isActive());
        // With the sneak flag set and R held, each scroll of -1 steps the ability mode; after two
        // steps it is ATTACK.
        p().m_20260_(true);
        host.tick();
        host.key(GLFW_KEY_R, true);
        host.input("scroll -1");
        host.input("scroll -1");
        assertEquals(AbilityMode.ATTACK, ClientAbilityMode.get());
        assertEquals(Component.m_237115_("message.fismycelium.ability_mode.attack").getString(),
                mc.gui().overlayMessage().getString());
        host.key(GLFW_KEY_R, false);
        p().m_20260_(false);
        // The held press still counts as one click: the drain key now chains the target (which needs the
        // server to have dropped the cancelled drain) instead of draining it.
        host.tick();
        assertTrue(ClientNeuralChain.isActive());
        assertFalse(ClientDrain.isActive());
        // Puts the mode back to BOTH for the tests that follow.
        ClientAbilityMode.set(AbilityMode.BOTH);
    }

    @Test
    void chainNightVisionAndSkillWheelKeys() throws Exception {
        symbiote(1, 250);
        Zombie zombie = spawn(EntityType.f_20501_, 3);
        host.tick();
        tap(GLFW_KEY_V);
        assertTrue(ClientMyceliumChain.isAttached());
        assertEquals(zombie.m_19879_(), ClientMyceliumChain.getEntityId());
        tap(GLFW_KEY_V);
        assertFalse(ClientMyceliumChain.isAttached());
        tap(GLFW_KEY_V); // attaches again: the server let go of the first chain
        assertTrue(ClientMyceliumChain.isAttached());
        // The left button held reels the zombie (which stands still by itself) in.
        zombie.m_21557_(true);
        // Distance along z before reeling; the assert below expects the zombie to be at least half
        // a block closer after 10 ticks of holding attack.
        double ahead = zombie.m_20189_() - p().m_20189_();
        host.input("hold attack");
        host.tick(10);
        host.input("release attack");
        assertTrue(zombie.m_20189_() - p().m_20189_() < ahead - 0.5, ahead + " -> " + (zombie.m_20189_() - p().m_20189_()));
        // Detaches the chain before the night-vision part of the test.
        tap(GLFW_KEY_V);

        // With its exoskeleton shown a marked symbiote is a wanderer, whose resident night vision outranks the toggle.
        ExoskeletonManager.toggle(p());
        tap(GLFW_KEY_N);
        assertTrue(ClientNightVision.isActive());
        tap(GLFW_KEY_N);
        assertFalse(ClientNightVision.isActive());
        ExoskeletonManager.toggle(p());

        // Hold X: the wheel opens; hovering the spore storm slice and clicking it summons the storm once,
        // though the key is let go only after the next tick. The zombie goes first, so the storm has nothing to kill.
        zombie.m_146870_();
        // Phase 8 with 400 biomass, enough for the storm slice.
        symbiote(8, 400);
        host.key(GLFW_KEY_X, true);
        host.tick();
        Screen wheel = mc.f_91080_;
        assertInstanceOf(SkillWheelScreen.class, wheel);
        int w = wheel.f_96543_, h = wheel.f_96544_;
        // Aims at the middle of the ring, halfway between the inner and outer radius, along the
        // angle of slice 1.
        double r = (WheelGeometry.innerRadius(w, h) + WheelGeometry.outerRadius(w, h)) / 2;
        double a = WheelGeometry.sectorAngle(1, SkillWheel.size());
        double x = w / 2.0 + r * Math.cos(a), y = h / 2.0 + r * Math.sin(a);
        // setPos gets the GUI coordinates doubled, while host.click below gets x and y unchanged;
        // the test relies on that factor of two.
        mc.f_91067_.setPos(x * 2, y * 2);
        until(() -> {
            try {
                // The reflective read throws a checked exception the lambda cannot declare, so it
                // is rethrown unchecked.
                return (int) get(wheel, "mainHover") == 1;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        host.click(x, y);
        host.tick();
        host.key(GLFW_KEY_X, false);
        until(() -> mc.f_91080_ == null);
        List<SporeStormEntity> storms = p().m_284548_().m_45976_(SporeStormEntity.class, p().m_20191_().m_82400_(1));
        spawned.addAll(storms);
        assertEquals(1, storms.size());
        // The storm cost 200 biomass: 400 went down to 200.
        assertEquals(200.0, ClientBiomass.getBiomass());
        // Released straight away, the wheel just closes.
        host.key(GLFW_KEY_X, true);
        host.tick();
        host.key(GLFW_KEY_X, false);
        until(() -> mc.f_91080_ == null);
    }

    @Test
    void stormDeliverTumorAndBuffKeysRunTheirSlices() throws Exception {
        // Refused as the wheel refuses: too little biomass for the storm, too low a phase for the tumor.
        symbiote(5, 100);
        host.shown();
        tap(GLFW_KEY_C);
        tap(GLFW_KEY_G);
        assertEquals(List.of(), host.shown());
        assertEquals(0, around(SporeStormEntity.class) + around(ThrownTumor.class));
        assertEquals(100.0, ClientBiomass.getBiomass());

        symbiote(8, 400);
        tap(GLFW_KEY_C);
        assertEquals(1, around(SporeStormEntity.class));
        // The key path costs the same 200 biomass as the wheel.
        assertEquals(200.0, ClientBiomass.getBiomass());
        tap(GLFW_KEY_B);
        assertInstanceOf(DeliverScreen.class, mc.f_91080_);
        // Clears the deliver screen so the G tap that follows acts in the game.
        mc.m_91152_(null);
        tap(GLFW_KEY_G);
        assertEquals(3, around(ThrownTumor.class)); // a volley of three at phase 8
        // The static NEXT_BUFF_TICK map is read by reflection and cleared so that no earlier
        // cooldown blocks the buff.
        Map<?, ?> buffCooldowns = (Map<?, ?>) get(SymbioteSkillEvents.class, null, "NEXT_BUFF_TICK");
        buffCooldowns.clear();
        tap(GLFW_KEY_H);
        assertTrue(p().m_21023_(MobEffects.f_19605_));
        // The buff cost 70 biomass: 200 went down to 130.
        assertEquals(130.0, ClientBiomass.getBiomass());
        buffCooldowns.clear();
        // Undoes the buff's max-health bonus by dropping the persistent key and removing the
        // modifier with this fixed UUID from Attributes.f_22276_, so later tests start from normal
        // health.
        p().getPersistentData().m_128473_("fismycelium_maxhp_bonus");
        p().m_21051_(Attributes.f_22276_).m_22120_(UUID.fromString("5f6e9d3c-2b4a-4d8c-9e1f-7a2b3c4d5e6f"));
    }

    /**
     * Counts entities of the given type within 8 blocks of the player's box and adds them to
     * spawned.
     */
    private int around(Class<? extends Entity> type) {
        List<? extends Entity> found = p().m_284548_().m_45976_(type, p().m_20191_().m_82400_(8));
        spawned.addAll(found);
        return found.size();
    }
}
