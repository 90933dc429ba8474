/*
 * Registers the mod's single creative tab, main, whose contents are a fixed list of ModItems
 * entries, every spawn egg from ModSpawnEggs and the biomass bucket from ModFluids. The icon and
 * contents are given as deferred code, so no item is resolved until those lambdas run, which
 * happens after item registration.
 */
package org.prisalor.fismycelium.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.prisalor.fismycelium.fluid.ModFluids;

public final class ModTabs {
    /**
     * Registers into Registries.f_279569_ under the fismycelium namespace; MAIN below relies on
     * TABS being declared first.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "fismycelium");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.fismycelium"))
                    .m_257737_(() -> new ItemStack(ModItems.FLESH_CHUNK.get()))
                    .m_257501_((parameters, output) -> {
                        // Each line builds a one-item stack and passes it to output in the order
                        // written, so reordering these calls changes the sequence output receives.
                        output.m_246342_(new ItemStack(ModItems.MYCO_FLESH.get()));
                        output.m_246342_(new ItemStack(ModItems.MYCO_FLESH_BRICKS.get()));
                        output.m_246342_(new ItemStack(ModItems.FLESH_FACTORY.get()));
                        output.m_246342_(new ItemStack(ModItems.FLESH_CHUNK.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZING_BELL.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZING_BELL_ENHANCED.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZING_PURIFICATION_POTION.get()));
                        output.m_246342_(new ItemStack(ModItems.BRAIN.get()));
                        output.m_246342_(new ItemStack(ModItems.BUNDLE_OF_FLESH.get()));
                        output.m_246342_(new ItemStack(ModItems.DAMNED_FLESH_EYE.get()));
                        output.m_246342_(new ItemStack(ModItems.FLESH_AXE.get()));
                        output.m_246342_(new ItemStack(ModItems.SELF_HARM_DAGGER.get()));
                        output.m_246342_(new ItemStack(ModItems.FLESH_BOOTS.get()));
                        output.m_246342_(new ItemStack(ModItems.MEAT_SACK.get()));
                        output.m_246342_(new ItemStack(ModItems.FLAMETHROWER.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZE_KATANA.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZE_SAMURAI_HELMET.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZE_SAMURAI_CHESTPLATE.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZE_SAMURAI_LEGGINGS.get()));
                        output.m_246342_(new ItemStack(ModItems.BLAZE_SAMURAI_BOOTS.get()));
                        // The eggs come in ModSpawnEggs field order, between the samurai boots and
                        // the totem staff. A new egg registered there appears here with no change
                        // to this file.
                        for (RegistryObject<ForgeSpawnEggItem> egg : ModSpawnEggs.eggs()) {
                            output.m_246342_(new ItemStack(egg.get()));
                        }
                        output.m_246342_(new ItemStack(ModItems.FLESH_CONVERSION_TOTEM_STAFF.get()));
                        output.m_246342_(new ItemStack(ModFluids.BIOMASS_BUCKET.get()));
                    })
                    .m_257652_());

    private ModTabs() {
    }
}
