// Stand-in for Minecraft's CreativeModeTab: title, icon and a display-items generator, built into the tab's list of stacks.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.ModList;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Component getDisplayName() {
        return title;
    }

    public ItemStack getIconItem() {
        return icon.get();
    }

    // Host side: the client fills the tab: its generator's items, then what each mod adds on BuildCreativeModeTabContentsEvent.
    public void buildContents(ResourceKey<CreativeModeTab> key) {
        List<ItemStack> items = new ArrayList<>();
        generator.accept(new ItemDisplayParameters(), items::add);
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
        ModList.get().forEachModContainer((id, mod) -> mod.getEventBus().post(event));
        // Duplicate stacks are accepted here, whereas Minecraft's tab throws when the same stack
        // is added twice.
        items.addAll(event.getEntries());
        displayItems = items;
    }

    // Host side: what the tab lists, as its page in the creative inventory shows it.
    public List<ItemStack> getDisplayItems() {
        return displayItems;
    }

    /**
     * Carries nothing here, while Minecraft's parameters hold the enabled feature flags, the
     * operator-items setting and registry lookups.
     */
    public static final class ItemDisplayParameters {
    }

    public interface Output {
        void m_246342_(ItemStack stack);

        default void m_246326_(ItemLike item) {
            m_246342_(new ItemStack(item));
        }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator = (p, o) -> {
        };

        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
