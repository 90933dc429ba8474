/*
 * Registers the mod's client rendering during start-up. Every player skin renderer gets four extra
 * layer objects. The mod's own spore-storm and gear-incubator entities get their renderer classes,
 * and five vanilla entity types get frost renderers in place of their own. Each blaze entity type
 * is bound either to a vanilla base renderer subclassed to return one fixed texture or, for the
 * enderman, to a dedicated renderer. Four particle types are paired with sprite-set providers. All
 * of this runs from registration events, so it needs no calls from elsewhere.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.client.renderer.entity.CreeperRenderer;
import net.minecraft.client.renderer.entity.EvokerRenderer;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.client.renderer.entity.PhantomRenderer;
import net.minecraft.client.renderer.entity.PillagerRenderer;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.client.renderer.entity.VexRenderer;
import net.minecraft.client.renderer.entity.VindicatorRenderer;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.blaze.BlazingEvoker;
import org.prisalor.fismycelium.client.particle.FleshParticles;
import org.prisalor.fismycelium.client.particle.SporeMassParticle;
import org.prisalor.fismycelium.client.particle.SporeStormParticle;
import org.prisalor.fismycelium.client.render.GearIncubatorRenderer;
import org.prisalor.fismycelium.client.render.RenderTextures;
import org.prisalor.fismycelium.client.render.SporeStormRenderer;
import org.prisalor.fismycelium.client.render.blaze.BlazingEndermanRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostHuskRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostSkeletonRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostSpiderRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostStrayRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostZombieRenderer;
import org.prisalor.fismycelium.registry.ModEntities;
import org.prisalor.fismycelium.registry.ModEntityTypes;
import org.prisalor.fismycelium.registry.ModParticles;

/**
 * bus = MOD puts these handlers on the mod event bus, where the renderer and particle registration
 * events fire. Dist.CLIENT keeps the class from loading on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    /**
     * Each entry from getSkins yields its own PlayerRenderer, so the layers must be attached to
     * each one; a null renderer for a name is skipped.
     */
    @SubscribeEvent
    public static void onAddLayers(final EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                // Each layer object is built around the renderer it is attached to, and all four
                // are passed to m_115326_ in this fixed order for every skin.
                renderer.m_115326_(new SymbioteLayer(renderer));
                renderer.m_115326_(new BodypieceLayer(renderer));
                renderer.m_115326_(new SpineLayer(renderer));
                renderer.m_115326_(new LeftArmLayer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // The mod's two own entity types use dedicated renderer classes built from the renderer
        // context.
        event.registerEntityRenderer(ModEntities.SPORE_STORM.get(), SporeStormRenderer::new);
        event.registerEntityRenderer(ModEntities.GEAR_INCUBATOR.get(), GearIncubatorRenderer::new);
        // 冻僵变种：替换原版骷髅、流浪者、僵尸、尸壳、蜘蛛的渲染器。
        event.registerEntityRenderer(EntityType.f_20524_, FrostSkeletonRenderer::new);
        event.registerEntityRenderer(EntityType.f_20481_, FrostStrayRenderer::new);
        event.registerEntityRenderer(EntityType.f_20501_, FrostZombieRenderer::new);
        event.registerEntityRenderer(EntityType.f_20458_, FrostHuskRenderer::new);
        event.registerEntityRenderer(EntityType.f_20479_, FrostSpiderRenderer::new);
        // 烈焰变种：沿用各自原版基类的渲染器，只换贴图。
        event.registerEntityRenderer(ModEntityTypes.BLAZE_ZOMBIE.get(), c -> new ZombieRenderer(c) {
            // Each anonymous subclass overrides m_5478_ to return one constant RenderTextures
            // location whatever entity is passed in. Model, animation and everything else come
            // from the vanilla base renderer named in the lambda, so a change to a base renderer
            // changes the matching blaze mob too.
            @Override public ResourceLocation m_5478_(Zombie e) { return RenderTextures.BLAZE_ZOMBIE; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_PUPPET.get(), c -> new ZombieRenderer(c) {
            // The blaze puppet shares the zombie base renderer and differs from the blaze zombie
            // only by the texture constant.
            @Override public ResourceLocation m_5478_(Zombie e) { return RenderTextures.BLAZE_PUPPET; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_SKELETON.get(), c -> new SkeletonRenderer(c) {
            @Override public ResourceLocation m_5478_(AbstractSkeleton e) { return RenderTextures.BLAZE_SKELETON; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_SPIDER.get(), c -> new SpiderRenderer(c) {
            @Override public ResourceLocation m_5478_(Spider e) { return RenderTextures.BLAZE_SPIDER; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_CREEPER.get(), c -> new CreeperRenderer(c) {
            @Override public ResourceLocation m_5478_(Creeper e) { return RenderTextures.BLAZE_CREEPER; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_EVOKER.get(), c -> new EvokerRenderer<BlazingEvoker>(c) {
            // EvokerRenderer is generic, so it is parameterised with BlazingEvoker, the entity
            // class its override receives.
            @Override public ResourceLocation m_5478_(BlazingEvoker e) { return RenderTextures.BLAZE_EVOKER; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_VEX.get(), c -> new VexRenderer(c) {
            @Override public ResourceLocation m_5478_(Vex e) { return RenderTextures.BLAZE_VEX; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_PILLAGER.get(), c -> new PillagerRenderer(c) {
            @Override public ResourceLocation m_5478_(Pillager e) { return RenderTextures.BLAZE_PILLAGER; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_VINDICATOR.get(), c -> new VindicatorRenderer(c) {
            @Override public ResourceLocation m_5478_(Vindicator e) { return RenderTextures.BLAZE_VINDICATOR; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_WARFORGE.get(), c -> new IronGolemRenderer(c) {
            // The warforge type reuses the iron golem renderer and so shares the vanilla golem
            // model.
            @Override public ResourceLocation m_5478_(IronGolem e) { return RenderTextures.BLAZE_WARFORGE; } });
        event.registerEntityRenderer(ModEntityTypes.BLAZE_PHANTOM.get(), c -> new PhantomRenderer(c) {
            @Override public ResourceLocation m_5478_(Phantom e) { return RenderTextures.BLAZE_PHANTOM; } });
        // Unlike the other blaze types, the enderman gets a dedicated renderer class instead of a
        // texture-only subclass.
        event.registerEntityRenderer(ModEntityTypes.BLAZE_ENDERMAN.get(), BlazingEndermanRenderer::new);
    }

    /**
     * registerSpriteSet pairs each particle type with a provider factory that receives the sprite
     * set loaded for that type.
     */
    @SubscribeEvent
    public static void onRegisterParticleProviders(final RegisterParticleProvidersEvent event) {
        // spore_mass / spore_storm: the dedicated particle classes (age-animated puff, funnel orbit)
        // rather than FleshParticles' plain motes; mist and chips only exist in FleshParticles.
        event.registerSpriteSet(ModParticles.SPORE_MASS.get(), SporeMassParticle.Provider::new);
        event.registerSpriteSet(ModParticles.SPORE_STORM.get(), SporeStormParticle.Provider::new);
        // Blood mist and meat chips use the two providers nested in FleshParticles.
        event.registerSpriteSet(ModParticles.BLOOD_MIST.get(), FleshParticles.MistProvider::new);
        event.registerSpriteSet(ModParticles.MEAT_CHIPS.get(), FleshParticles.ChipsProvider::new);
    }
}
