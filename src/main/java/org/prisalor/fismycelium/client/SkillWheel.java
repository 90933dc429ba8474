/*
 * Holds the radial wheel's fixed list of skills, each pairing a live status supplier with an
 * action to run when the entry is picked. The list is built once, on the first call to all(), and
 * then reused, so size, at, optionsAt and get all index the same order. Each status supplier reads
 * client-side state (symbiote flag, phase, biomass, ability mode, night vision) every time it is
 * called and returns text, a usable flag and a colour from the current UI style. Actions either
 * call client input helpers or send a packet to the server.
 */
package org.prisalor.fismycelium.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.prisalor.fismycelium.Config;
import org.prisalor.fismycelium.api.AbilityMode;
import org.prisalor.fismycelium.client.gui.SkillIconArt;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.networking.NightVisionToggleC2SPacket;
import org.prisalor.fismycelium.networking.SporeStormC2SPacket;
import org.prisalor.fismycelium.networking.SymbioteBuffC2SPacket;
import org.prisalor.fismycelium.networking.TumorShotC2SPacket;

public final class SkillWheel {

    /**
     * The icon is chosen by id and by whether the current style is light, so a style change can
     * give a different texture for the same id.
     */
    private static ResourceLocation iconTexture(String skillId) {
        return SkillIconArt.get(skillId, UiStyle.current().light());
    }

    /**
     * The colour helpers read UiStyle.current() on every call instead of caching, so status
     * colours follow a style switch at once.
     */
    private static int colorReady() {
        return UiStyle.current().statusReady();
    }

    private static int colorActive() {
        return UiStyle.current().statusActive();
    }

    private static int colorLocked() {
        return UiStyle.current().statusLocked();
    }

    private static int colorNeutral() {
        return UiStyle.current().statusNeutral();
    }

    /**
     * The enabled flag marks whether the entry can be used now, and color is the int that the
     * style helpers return.
     */
    public record Status(Component text, boolean enabled, int color) {}

    /**
     * requiredPhase and cost are only stored here; the gates that are shown come from the status
     * lambdas in build(), which repeat the same numbers (tumor 6 and 30, buff 2 and 40), so change
     * both together.
     */
    public record Skill(String id, int requiredPhase, double cost, Supplier<Status> status, Runnable action,
            List<Option> options) {

        /**
         * Used for every skill except drain, giving an empty options list so hasOptions() is
         * false.
         */
        public Skill(String id, int requiredPhase, double cost, Supplier<Status> status, Runnable action) {
            this(id, requiredPhase, cost, status, action, List.of());
        }

        /**
         * Keys come from the id, e.g. "spore_storm" gives "skill.fismycelium.spore_storm" and
         * "skill.fismycelium.spore_storm.desc".
         */
        public Component name()        { return Component.m_237115_("skill.fismycelium." + id); }
        public Component description() { return Component.m_237115_("skill.fismycelium." + id + ".desc"); }
        public ResourceLocation icon() { return iconTexture(id); }
        public boolean hasOptions()    { return !options.isEmpty(); }
    }

    public record Option(String id, Component name, Component hint, Supplier<Status> status, Runnable action) {
        public ResourceLocation icon() { return iconTexture(id); }
    }

    /**
     * Null until all() first runs; after that the same immutable list is returned.
     */
    private static List<Skill> skills = null;

    private SkillWheel() {}

    public static List<Skill> all() {
        if (skills == null) skills = build();
        return skills;
    }

    /**
     * Calls icon() on every skill and option and drops the result, so each texture lookup happens
     * before the wheel is drawn.
     */
    public static void warmUpIcons() {
        for (Skill s : all()) {
            s.icon();
            for (Option o : s.options()) o.icon();
        }
    }

    public static int size() { return all().size(); }

    /**
     * Out-of-range indexes give null instead of throwing, e.g. at(-1) or at(7) with the seven
     * skills built here; get(i) throws instead.
     */
    public static Skill at(int i) {
        return (i < 0 || i >= all().size()) ? null : all().get(i);
    }

    /**
     * Gives an empty list both for a bad index and for a skill without options, so callers can
     * loop without a null check.
     */
    public static List<Option> optionsAt(int i) {
        Skill s = at(i);
        return s == null ? List.of() : s.options();
    }

    public static Skill get(int i) { return all().get(i); }

    /**
     * The order here is the wheel index: drain 0, spore_storm 1, mycelium_chain 2, deliver 3,
     * tumor 4, buff 5, night_vision 6. Drain is the only entry with options, and the night-vision
     * action sends the opposite of the current client flag.
     */
    private static List<Skill> build() {
        return List.of(
            new Skill("drain", 0, 0,
                () -> ClientDrain.isActive()
                    ? new Status(Component.m_237115_("skill.fismycelium.status.active"), true, colorActive())
                    : new Status(Component.m_237110_("skill.fismycelium.status.current_mode",
                        modeName(ClientAbilityMode.get())), true, colorReady()),
                () -> ClientDrainInput.tryStartDrain(Minecraft.m_91087_()),
                drainModes()),
            new Skill("spore_storm", 0, 200,
                () -> biomassStatus(200),
                () -> send(new SporeStormC2SPacket())),

            new Skill("mycelium_chain", 0, 8,
                () -> ClientMyceliumChain.isAttached()
                    ? new Status(Component.m_237115_("skill.fismycelium.status.attached"), true, colorActive())
                    : biomassStatus(8),
                () -> ClientMyceliumChainInput.toggle(Minecraft.m_91087_())),

            new Skill("deliver", 0, 0,
                () -> ClientSymbiote.isSymbiote()
                    ? new Status(Component.m_237115_("skill.fismycelium.status.choose"), true, colorReady())
                    : notSymbiote(),
                () -> Minecraft.m_91087_().m_91152_(new DeliverScreen())),

            new Skill("tumor", 6, 30,
                () -> phaseThenBiomass(6, 30),
                () -> send(new TumorShotC2SPacket())),
            new Skill("buff", 2, 40,
                () -> phaseThenBiomass(2, 40),
                () -> send(new SymbioteBuffC2SPacket())),
            new Skill("night_vision", 0, 0,
                SkillWheel::nightVisionStatus,
                () -> send(new NightVisionToggleC2SPacket(!ClientNightVision.isActive())))
        );
    }

    private static void send(Object packet) {
        ModMessages.CHANNEL.sendToServer(packet);
    }

    /**
     * Locale.ROOT keeps the lowercased enum name stable under locale-specific casing rules, so
     * keys match the language files on every system.
     */
    private static Component modeName(AbilityMode m) {
        return Component.m_237115_("skill.fismycelium.mode." + m.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Builds one option per AbilityMode constant, in declaration order, with the id "mode_" plus
     * the lowercase name. Each lambda captures its own mode, so the status marks only the mode
     * equal to ClientAbilityMode.get(), and picking any option starts a drain with that mode.
     */
    private static List<Option> drainModes() {
        List<Option> out = new ArrayList<>(AbilityMode.values().length);
        for (AbilityMode mode : AbilityMode.values()) {
            String id = "mode_" + mode.name().toLowerCase(Locale.ROOT);
            String key = "skill.fismycelium.mode." + mode.name().toLowerCase(Locale.ROOT);
            out.add(new Option(id,
                Component.m_237115_(key),
                Component.m_237115_(key + ".hint"),
                () -> ClientAbilityMode.get() == mode
                    ? new Status(Component.m_237115_("skill.fismycelium.status.current_mode_short"), true, colorActive())
                    : new Status(Component.m_237115_("skill.fismycelium.status.use_once"), true, colorReady()),
                () -> ClientDrainInput.tryStartDrain(Minecraft.m_91087_(), mode)));
        }
        // The copy is unmodifiable, matching the List.of used for skills without options.
        return List.copyOf(out);
    }

    /**
     * Not being a symbiote is checked before biomass. Example: cost 200 with biomass 150 gives the
     * disabled need_biomass status showing 200. The comparison uses the double, and only the shown
     * number is cut down to a long.
     */
    private static Status biomassStatus(double cost) {
        if (!ClientSymbiote.isSymbiote()) return notSymbiote();
        if (ClientBiomass.getBiomass() < cost) {
            return new Status(Component.m_237110_("skill.fismycelium.status.need_biomass", (long) cost),
                    false, colorLocked());
        }
        return new Status(Component.m_237115_("skill.fismycelium.status.ready"), true, colorReady());
    }

    /**
     * Phase is checked before biomass: with requiredPhase 6, phase 4 and plenty of biomass, the
     * result is need_phase 6, and the biomass message appears only after the phase gate passes.
     */
    private static Status phaseThenBiomass(int requiredPhase, double cost) {
        if (!ClientSymbiote.isSymbiote()) return notSymbiote();
        int phase = ClientSymbiote.getPhase();
        if (phase < requiredPhase) {
            return new Status(Component.m_237110_("skill.fismycelium.status.need_phase", requiredPhase),
                    false, colorLocked());
        }
        return biomassStatus(cost);
    }

    /**
     * When the config turns the feature off, the entry is locked whatever its current state. When
     * it is on, both states stay usable, and off is shown in the neutral colour instead of ready.
     */
    private static Status nightVisionStatus() {
        if (!ClientSymbiote.isSymbiote()) return notSymbiote();

        if(!Config.symbioteNightVisionEnabled) {
            return new Status(Component.m_237115_("skill.fismycelium.status.disabled"), false, colorLocked());
        }
        return ClientNightVision.isActive()
            ? new Status(Component.m_237115_("skill.fismycelium.status.on"), true, colorReady())
            : new Status(Component.m_237115_("skill.fismycelium.status.off"), true, colorNeutral());
    }

    private static Status notSymbiote() {
        return new Status(Component.m_237115_("skill.fismycelium.status.not_symbiote"), false, colorLocked());
    }
}
