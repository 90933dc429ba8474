// Stand-in for Minecraft's LevelEntityGetter: a level's entity lookups by id, by UUID and all of them.
package net.minecraft.world.level.entity;

import java.util.UUID;

public interface LevelEntityGetter<T> {
    T m_142597_(int id);
    T m_142694_(UUID uuid);
    Iterable<T> m_142273_();
}
