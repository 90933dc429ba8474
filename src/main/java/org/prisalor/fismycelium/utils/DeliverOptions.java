/*
 * Builds a fixed, immutable list of deliverable entity types, each with a language key and a cost,
 * and exposes it by index. The list is built on the first call to any accessor, so the supplier
 * get() calls run only then. Every accessor goes through options(), so callers share one list.
 */
package org.prisalor.fismycelium.utils;

import com.Harbinger.Spore.Core.Sentities;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

import org.prisalor.fismycelium.registry.ModEntities;

/** Fixed order of entities available for spore delivery, with their costs. */
public final class DeliverOptions {

    /**
     * The cost is fixed per entry, for example 500.0 for RECONSTRUCTOR; name() turns the language
     * key into a translatable component.
     */
    public record Option(EntityType<?> type, String langKey, double cost) {
        public Component name() {
            return Component.m_237115_(langKey);
        }
    }

    private static List<Option> options = null;

    private DeliverOptions() {
    }

    private static List<Option> options() {
        if (options == null) {
            // The order here defines the indices the accessors take, so reordering changes what
            // any stored index refers to.
            options = List.of(
                    new Option(Sentities.MOUND.get(), "deliver.fismycelium.mound", 50.0),
                    new Option(Sentities.VERVA.get(), "deliver.fismycelium.verva", 100.0),
                    new Option(Sentities.RECONSTRUCTOR.get(), "deliver.fismycelium.reconstructor", 500.0),
                    new Option(Sentities.HIVETUMOR.get(), "deliver.fismycelium.hivetumor", 1000.0),
                    new Option(ModEntities.GEAR_INCUBATOR.get(), "deliver.fismycelium.incubator", 100.0)
            );
        }
        return options;
    }

    public static List<Option> all() {
        return options();
    }

    public static int size() {
        return options().size();
    }

    /**
     * Index 0 is MOUND and index 4 is GEAR_INCUBATOR. An index outside 0..size()-1 throws
     * IndexOutOfBoundsException from List.get.
     */
    public static Option get(int index) {
        return options().get(index);
    }

    public static EntityType<?> type(int index) {
        return options().get(index).type();
    }

    public static double cost(int index) {
        return options().get(index).cost();
    }

    public static Component name(int index) {
        return options().get(index).name();
    }
}
