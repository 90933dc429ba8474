package org.prisalor.fismycelium.utils;

import net.minecraft.world.entity.Entity;

/**
 * Holds the entity currently being processed on this thread, for code that has no entity context of its own.
 */
public final class FungusEntityTagHelper {
    /**
     * Per thread, so values set on the server and client threads stay apart; callers must clear it
     * after use.
     */
    private static final ThreadLocal<Entity> CURRENT_ENTITY = new ThreadLocal<>();

    private FungusEntityTagHelper() {
    }

    public static void setCurrentEntity(Entity entity) {
        CURRENT_ENTITY.set(entity);
    }

    public static void clearCurrentEntity() {
        // remove() rather than set(null) also drops the thread's map entry.
        CURRENT_ENTITY.remove();
    }

    public static Entity getCurrentEntity() {
        return CURRENT_ENTITY.get();
    }
}
