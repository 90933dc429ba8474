/*
 * Runs the biomass, symbiote and winter commands as typed lines through the shared host and checks
 * both the feedback lines and the state they change. The type helper drains shown() first, so it
 * returns only the lines one command produced. Tests restore the phase, contribution or winter
 * progress they change. The last test checks that out-of-range arguments and a level-0 command
 * source leave everything unchanged.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.api.ISymbiote;
import org.prisalor.fismycelium.launcher.Host;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.winter.WinterSavedData;

class CommandJobsTest {
    private final Host host = Game.host();

    private List<String> type(String line) {
        // Drains older output so the second call returns only this command's lines.
        host.shown();
        host.type(line);
        return host.shown();
    }

    @Test
    void biomassCommandAddsReadsAndSets() {
        ServerPlayer player = host.player;
        // Starts from zero so the add message reads a total of 25.0 whatever earlier jobs left.
        type("/biomass set 0");
        assertEquals(List.of("+25.0 biomass (total 25.0)"), type("/biomass add 25"));
        assertEquals(25.0, ModCapabilities.getBiomass(player).getBiomass(), 1e-9);
        assertEquals(List.of("Biomass: 25.0"), type("/biomass get"));
        // 25 - 5 = 20 is shown as the new total.
        assertEquals(List.of("-5.0 biomass (total 20.0)"), type("/biomass remove 5"));
        assertEquals(List.of("Biomass set to 0.0"), type("/biomass set 0"));
        assertEquals(0.0, ModCapabilities.getBiomass(player).getBiomass(), 1e-9);
    }

    @Test
    void symbioteCommandSetsPhaseAndAddsContribution() {
        ISymbiote symbiote = ModCapabilities.getSymbiote(host.player);
        // The commands change the live capability, so phase and contribution are written back in
        // finally.
        int phase = symbiote.getPhase();
        double contribution = symbiote.getContribution();
        try {
            // The message reports 10 as the top phase, which the bounds test also rejects above.
            assertEquals(List.of("Symbiote phase set to 3 / 10"), type("/symbiote phase set 3"));
            assertEquals(3, symbiote.getPhase());
            type("/symbiote contribution add 50");
            assertEquals(contribution + 50, symbiote.getContribution(), 1e-9);
            // Only the prefix is checked, since the number depends on the contribution the player
            // already had.
            assertTrue(type("/symbiote contribution get").get(0).startsWith("Contribution: "));
        } finally {
            symbiote.setPhase(phase);
            symbiote.setContribution(contribution);
        }
    }

    @Test
    void winterCommandSetsAddsAndReadsProgress() {
        // Progress lives in saved data on the level m_129783_ returns and is reset to before in
        // finally.
        WinterSavedData winter = WinterSavedData.get(host.server.m_129783_());
        double before = winter.getProgress();
        try {
            assertEquals(List.of("Winter progress set to 40.0%"), type("/winter progress set 40"));
            // 40 + 10 = 50.
            type("/winter progress add 10");
            assertEquals(50.0, winter.getProgress(), 1e-9);
            assertTrue(type("/winter progress get").get(0).startsWith("Winter progress: 50.0%"));
            assertEquals(List.of("A Frost Hunter has been spawned."), type("/winter spawnhunter"));
            // Finds the hunter among the level's entities by its persistent-data flag and removes
            // it so it does not outlive the test.
            Entity hunter = StreamSupport.stream(host.server.m_129783_().m_142646_().m_142273_().spliterator(), false)
                    .filter(e -> e.getPersistentData().m_128471_("fismycelium_frost_hunter")).findFirst().orElseThrow();
            hunter.m_146870_();
        } finally {
            winter.setProgress(before);
        }
    }

    @Test
    void commandsRefuseBadArgumentsAndChangeNothing() {
        ISymbiote symbiote = ModCapabilities.getSymbiote(host.player);
        int phase = symbiote.getPhase();
        // Out-of-range arguments are rejected by the argument parser with its bound message, and
        // the value must stay as it was.
        assertTrue(type("/symbiote phase set 11").get(0).startsWith("Integer must not be more than 10"));
        assertEquals(phase, symbiote.getPhase());
        assertTrue(type("/biomass add -1").get(0).startsWith("Double must not be less than 0.0, found -1.0"));
        assertTrue(type("/winter progress set 101").get(0).startsWith("Double must not be more than 100.0"));
        // A player without operator rights changes none of them.
        ServerPlayer player = host.player;
        // The source uses the same player at level 0, a player without operator rights, and is run
        // directly on the server rather than typed.
        CommandSourceStack guest = new CommandSourceStack(player, player.m_20182_(), player.m_284548_(), 0, host.server, player);
        double biomass = ModCapabilities.getBiomass(player).getBiomass();
        double winter = WinterSavedData.get(host.server.m_129783_()).getProgress();
        // Each line would change a value if it ran; all three must be refused.
        for (String line : List.of("/biomass set 500", "/symbiote phase set 10", "/winter progress add 5"))
            host.server.m_129892_().m_230957_(guest, line);
        assertEquals(biomass, ModCapabilities.getBiomass(player).getBiomass(), 1e-9);
        assertEquals(phase, symbiote.getPhase());
        assertEquals(winter, WinterSavedData.get(host.server.m_129783_()).getProgress(), 1e-9);
    }
}
