// Stand-in for Minecraft's CreativeModeTabs: the vanilla tab the mod adds to (registered as the game starts); filling every tab.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256731_ =
            ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", "spawn_eggs"));

    static {
        // No icon or vanilla spawn eggs here, unlike Minecraft's tab.
        ForgeRegistry.of(Registries.f_279569_).register(f_256731_.m_135782_(),
                CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.spawnEggs")).m_257652_());
    }

    // Host side: the client fills every registered tab, as when it joins a world.
    public static void buildAllTabContents() {
        ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
        for (ResourceLocation id : tabs.m_6566_()) tabs.getValue(id).buildContents(ResourceKey.m_135785_(Registries.f_279569_, id));
    }
}
