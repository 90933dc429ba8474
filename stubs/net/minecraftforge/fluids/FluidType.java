// Stand-in for Forge's FluidType: a fluid's physical properties and sounds, kept as set.
package net.minecraftforge.fluids;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundAction;

public class FluidType {
    /**
     * Forge's FluidType copies these settings into fields with getters; this stub keeps the
     * Properties object and exposes none of its values.
     */
    private final Properties properties;
    public FluidType(Properties properties) { this.properties = properties; }
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {}

    public static final class Properties {
        private String descriptionId = "fluid_type.unknown";
        private int density = 1000, viscosity = 1000;
        private double motionScale = 0.014;
        private float fallDistanceModifier = 0.5F;
        private boolean canExtinguish, canSwim = true, canDrown, supportsBoating, canConvertToSource, canHydrate;
        private Rarity rarity = Rarity.COMMON;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();
        private Properties() {}
        public static Properties create() { return new Properties(); }
        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties density(int d) { density = d; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties motionScale(double s) { motionScale = s; return this; }
        public Properties fallDistanceModifier(float f) { fallDistanceModifier = f; return this; }
        public Properties canExtinguish(boolean b) { canExtinguish = b; return this; }
        public Properties canSwim(boolean b) { canSwim = b; return this; }
        public Properties canDrown(boolean b) { canDrown = b; return this; }
        public Properties supportsBoating(boolean b) { supportsBoating = b; return this; }
        public Properties canConvertToSource(boolean b) { canConvertToSource = b; return this; }
        public Properties canHydrate(boolean b) { canHydrate = b; return this; }
        public Properties rarity(Rarity r) { rarity = r; return this; }
        public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
    }
}
