package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.event.BiomassEvents;
import org.prisalor.fismycelium.event.SymbioteEvents;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.registry.ModCapabilities;

/** Shared plumbing of the client job tests: the player's symbiote state put back, keys, clicks, frames. */
abstract class ClientTestKit {
    /**
     * All jobs share one running game, so every change to the player is put back after each test.
     */
    final Host host = Game.host();
    final Minecraft mc = host.client;
    final List<Entity> spawned = new ArrayList<>();
    private boolean wasSymbiote, infectedBase;
    private double contribution, biomass, infection;
    private Set<MobEffect> effects;
    private Vec3 home;

    ServerPlayer p() {
        return host.player;
    }

    @BeforeEach
    void keep() {
        ISymbiote s = ModCapabilities.getSymbiote(p());
        wasSymbiote = s.isSymbiote();
        contribution = s.getContribution();
        biomass = ModCapabilities.getBiomass(p()).getBiomass();
        infection = ModCapabilities.getStance(p()).getInfection();
        infectedBase = ModCapabilities.getStance(p()).isInfectedBase();
        // Effect types only: putBack removes effects the test added, but leaves a changed level or
        // duration of an effect already there.
        effects = new HashSet<>(p().m_21220_().stream().map(MobEffectInstance::m_19544_).toList());
        // Fresh flat ground of our own, away from what other jobs leave near spawn (snow, flesh, craters).
        home = p().m_20182_();
        // The .5 puts Dev in a block's centre; facing is reset so "ahead" in spawn always means
        // +Z.
        p().m_6034_(-3000.5, 64, 3000.5);
        p().m_146922_(0F);
        p().m_146926_(0F);
        host.tick();
    }

    @AfterEach
    void putBack() {
        mc.m_91152_(null);
        spawned.forEach(Entity::m_146870_);
        ISymbiote s = ModCapabilities.getSymbiote(p());
        s.setSymbiote(wasSymbiote);
        s.setContribution(contribution);
        // Saved before the sync, so the stored state and the client both match the restored
        // values.
        SymbioteEvents.persistNow(p());
        SymbioteEvents.syncToClient(p());
        BiomassEvents.set(p(), biomass);
        ModCapabilities.getStance(p()).setInfection(infection);
        ModCapabilities.getStance(p()).setInfectedBase(infectedBase);
        p().m_6034_(home.f_82479_, home.f_82480_, home.f_82481_);
        p().m_20095_(); // a mob burning in daylight may have set Dev alight
        for (MobEffect e : p().m_21220_().stream().map(MobEffectInstance::m_19544_).toList()) if (!effects.contains(e)) p().m_21195_(e);
        host.tick();
    }

    /** Dev becomes a symbiote of the phase with this much biomass, as the server syncs it. */
    void symbiote(int phase, double biomassAmount) {
        ISymbiote s = ModCapabilities.getSymbiote(p());
        s.setSymbiote(true);
        s.setPhase(phase);
        // Synced before the biomass set and the tick, so the client knows the phase when the test
        // starts.
        SymbioteEvents.syncToClient(p());
        BiomassEvents.set(p(), biomassAmount);
        host.tick();
    }

    /** A fresh mob `ahead` blocks in front of Dev (who looks along +Z), removed after the test. */
    <T extends Entity> T spawn(EntityType<T> type, double ahead) {
        T e = type.m_20615_(p().m_284548_());
        e.m_6034_(p().m_20185_(), p().m_20186_(), p().m_20189_() + ahead);
        p().m_284548_().m_7967_(e);
        spawned.add(e);
        return e;
    }

    /** A key tapped between two ticks, as the launcher's `key` line does. */
    void tap(int glfwKey) {
        host.key(glfwKey, true);
        host.key(glfwKey, false);
        host.tick();
    }

    GuiGraphics frame;

    /** Game ticks and frames until the condition holds; screens animate on the wall clock. */
    void until(BooleanSupplier done) {
        // Waits up to 20 seconds of wall clock. The 15 ms sleep lets wall-clock animations
        // advance, and at least one tick and frame always run, even if the condition already
        // holds.
        long end = System.currentTimeMillis() + 20000;
        do {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            host.tick();
            frame = mc.render(0F);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // The condition is checked again, so a timeout fails with "timed out".
        assertTrue(done.getAsBoolean(), "timed out");
    }

    static Object get(Object o, String field) throws ReflectiveOperationException {
        return get(o.getClass(), o, field);
    }

    /**
     * The class is given separately to read static fields (with o null) or a field declared on a
     * superclass; getDeclaredField sees only fields of that one class.
     */
    static Object get(Class<?> c, Object o, String field) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(o);
    }

    static Object call(Object o, String method, Object... args) throws ReflectiveOperationException {
        // Matches on name and argument count only: the first such overload wins, and arguments
        // must fit its parameter types. Inherited methods are not searched.
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(o, args);
            }
        }
        throw new NoSuchMethodException(method);
    }
}
