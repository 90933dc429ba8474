// Stand-in for FML's FMLModContainer: makes the mod bus and constructs the @Mod class as FML does.
package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.InvocationTargetException;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public class FMLModContainer extends ModContainer {
    private final IEventBus eventBus = BusBuilder.builder().build();
    private final Class<?> modClass;

    public FMLModContainer(Class<?> modClass) {
        super(modClass.getAnnotation(Mod.class).value());
        this.modClass = modClass;
        ModList.get().add(this);
    }

    // Constructs the @Mod class with this container active, then registers its @EventBusSubscriber classes for dist.
    public void constructMod(Dist dist) {
        ModLoadingContext ctx = ModLoadingContext.get();
        ModContainer previous = ctx.getActiveContainer();
        ctx.setActiveContainer(this);
        try {
            modClass.getDeclaredConstructor().newInstance();
            AutomaticEventSubscriber.inject(this, modClass, dist);
        } catch (InvocationTargetException e) {
            // Forge reports a failed construction as a ModLoadingException; this stub throws a
            // RuntimeException with the constructor's own exception as cause.
            throw new RuntimeException("Failed to construct mod " + modId, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Failed to construct mod " + modId, e);
        } finally {
            ctx.setActiveContainer(previous);
        }
    }

    @Override
    public IEventBus getEventBus() {
        return eventBus;
    }
}
