package org.prisalor.fismycelium.client;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.prisalor.fismycelium.client.render.GearIncubatorRenderer;
import org.prisalor.fismycelium.client.render.SporeStormRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostHuskRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostSkeletonRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostSpiderRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostStrayRenderer;
import org.prisalor.fismycelium.client.render.frost.FrostZombieRenderer;
import org.prisalor.fismycelium.registry.ModEntities;

@Mod.EventBusSubscriber(modid = "fismycelium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onAddLayers(final EntityRenderersEvent.AddLayers event) {
        // Every player skin model gets the same four layers, so both arm variants show them.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                // Layers are added in this order, and that order sets their render order.
                renderer.m_115326_(new SymbioteLayer(renderer));
                renderer.m_115326_(new BodypieceLayer(renderer));
                renderer.m_115326_(new SpineLayer(renderer));
                renderer.m_115326_(new LeftArmLayer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SPORE_STORM.get(), SporeStormRenderer::new);
        event.registerEntityRenderer(ModEntities.GEAR_INCUBATOR.get(), GearIncubatorRenderer::new);
        // 冻僵变种：替换原版骷髅、流浪者、僵尸、尸壳、蜘蛛的渲染器。
        event.registerEntityRenderer(EntityType.f_20524_, FrostSkeletonRenderer::new);
        event.registerEntityRenderer(EntityType.f_20481_, FrostStrayRenderer::new);
        event.registerEntityRenderer(EntityType.f_20501_, FrostZombieRenderer::new);
        event.registerEntityRenderer(EntityType.f_20458_, FrostHuskRenderer::new);
        event.registerEntityRenderer(EntityType.f_20479_, FrostSpiderRenderer::new);
    }
}
