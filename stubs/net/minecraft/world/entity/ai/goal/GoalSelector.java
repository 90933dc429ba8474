// Stand-in for Minecraft's GoalSelector: prioritised goals whose control flags lock out lower-priority ones.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }
    public void m_262460_(Predicate<Goal> filter) {
        availableGoals.stream().filter(w -> filter.test(w.m_26015_())).filter(WrappedGoal::m_7620_).forEach(WrappedGoal::m_8041_);
        availableGoals.removeIf(w -> filter.test(w.m_26015_()));
    }
    public Set<WrappedGoal> m_148105_() { return availableGoals; }
    /**
     * Unlike Minecraft's GoalSelector, this stub has no disabled control flags, so no flag can
     * stop a running goal or keep a new one from starting.
     */
    public void m_25373_() {
        for (WrappedGoal w : availableGoals.toArray(new WrappedGoal[0])) if (w.m_7620_() && !w.m_8045_()) w.m_8041_();
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal w : availableGoals.toArray(new WrappedGoal[0])) {
            if (w.m_7620_() || !canReplaceAll(w) || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal old = lockedFlags.get(f);
                if (old != null) old.m_8041_();
                lockedFlags.put(f, w);
            }
            w.m_8056_();
        }
        m_186081_(true);
    }
    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) {
            WrappedGoal locked = lockedFlags.get(f);
            if (locked != null && !locked.m_26002_(w)) return false;
        }
        return true;
    }
    public void m_186081_(boolean tickAll) {
        for (WrappedGoal w : availableGoals.toArray(new WrappedGoal[0]))
            if (w.m_7620_() && (tickAll || w.m_183429_())) w.m_8037_();
    }
}
