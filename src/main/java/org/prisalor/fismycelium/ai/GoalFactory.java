package org.prisalor.fismycelium.ai;

import com.google.gson.JsonObject;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Factory building a {@link Goal} from a JSON params object. */
@FunctionalInterface
public interface GoalFactory {
    /**
     * params may be null; the helper readers return defaults in that case.
     */
    Goal create(Mob mob, JsonObject params);
}
