/*
 * Registers one item color handler per spawn egg from ModSpawnEggs.eggs() during the mod-bus color
 * event. Each handler casts the stack's item to SpawnEggItem and returns m_43211_ for the
 * requested tint layer index.
 */
package org.prisalor.fismycelium.client;

import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.registry.ModSpawnEggs;

/**
 * 生成蛋颜色：为本模组的每个生成蛋注册物品着色器，按图层取蛋自身的颜色。
 */
@Mod.EventBusSubscriber(modid = "fismycelium", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSpawnEggTint {

    private ClientSpawnEggTint() {}

    @SubscribeEvent
    public static void onItemColors(RegisterColorHandlersEvent.Item event) {
        for (RegistryObject<ForgeSpawnEggItem> egg : ModSpawnEggs.eggs()) {
            // The cast holds because each handler is bound only to its own egg item.
            event.getItemColors().m_92689_(
                    (stack, index) -> ((SpawnEggItem) stack.m_41720_()).m_43211_(index),
                    egg.get());
        }
    }
}
