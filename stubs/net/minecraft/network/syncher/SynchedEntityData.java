// Stand-in for Minecraft's SynchedEntityData: a per-entity value store keyed by ids handed out per entity class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();
    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /**
     * The cap on ids per entity class that Minecraft enforces is not checked in this stub.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (ID_COUNTS.containsKey(cls)) id = ID_COUNTS.get(cls) + 1;
        else for (Class<?> c = cls.getSuperclass(); c != null; c = c.getSuperclass())
            if (ID_COUNTS.containsKey(c)) { id = ID_COUNTS.get(c) + 1; break; }
        ID_COUNTS.put(cls, id);
        return new EntityDataAccessor<>(id);
    }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + " in " + entity);
        items.put(key.m_135015_(), value);
    }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " in " + entity);
        return (T) items.get(key.m_135015_());
    }
    /**
     * Unlike Minecraft, this stub never calls the entity's onSyncedDataUpdated and never marks a
     * changed value as dirty to be sent.
     */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        items.put(key.m_135015_(), value);
    }
}
