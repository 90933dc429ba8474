// Stand-in for Minecraft's Husk: a desert zombie that does not burn in daylight.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Hits cause no hunger, unlike Minecraft's husk.
 */
public class Husk extends Zombie {
    public Husk(EntityType<? extends Husk> type, Level level) { super(type, level); }
    @Override protected boolean m_7593_() { return false; }
}
