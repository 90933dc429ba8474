package org.prisalor.fismycelium.flesh;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;

import org.prisalor.fismycelium.networking.ModMessages;

/**
 * Level-scoped state for Myco Flesh exoskeleton *visibility* — whether the fleshy
 * armour is rendered on the player.
 *
 * The hidden set is persisted so the player's choice survives a server restart,
 * and broadcast via {@link org.prisalor.fismycelium.networking.ModMessages
 * ModMessages.ExoVisibilityS2C} so all clients hide the same skin.
 */
public final class ExoskeletonManager {

    private ExoskeletonManager() {}

    // ── Persisted state ───────────────────────────────────────────────────────
    public static final class State extends SavedData {
        public static final String NAME = "fismycelium_exoskeleton";

        /**
         * Only hidden players are stored, so a player absent from the set is visible. Both the
         * saved data and the sync stay small.
         */
        final Set<UUID> hidden = new HashSet<>();

        public static State load(CompoundTag tag) {
            State s = new State();
            // The value 10 is the compound-tag type id; list entries of any other type are
            // dropped. A missing "Hidden" key gives an empty list.
            readInto(tag.m_128437_("Hidden", 10), s.hidden);
            return s;
        }

        private static void readInto(ListTag list, Set<UUID> into) {
            for (int i = 0; i < list.size(); i++) {
                CompoundTag e = list.m_128728_(i);
                // Entries without a UUID "Id" are skipped rather than failing the whole load.
                if (e.m_128403_("Id")) into.add(e.m_128342_("Id"));
            }
        }

        private static ListTag writeSet(Set<UUID> set) {
            ListTag list = new ListTag();
            for (UUID id : set) {
                CompoundTag e = new CompoundTag();
                e.m_128362_("Id", id);
                list.add(e);
            }
            return list;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128365_("Hidden", writeSet(hidden));
            return tag;
        }

        /**
         * The data is per ServerLevel, so the hidden flag does not carry across dimensions: a
         * player toggled in one level is visible in another.
         */
        public static State get(ServerLevel level) {
            return level.m_8895_().m_164861_(
                    State::load, State::new, NAME);
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /** Whether the given player's exoskeleton is currently visible. Defaults to true. */
    public static boolean isVisible(ServerLevel level, UUID id) {
        return !State.get(level).hidden.contains(id);
    }

    /** Toggle the exo's visibility for the server-side player.  Broadcasts the
     *  new state to all clients and returns whether it is now visible. */
    public static boolean toggle(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        State state = State.get(level);
        UUID id = player.m_20148_();
        boolean nowVisible;
        // remove returns true only if the player was hidden, so one set operation both tests and
        // flips the state.
        if (state.hidden.remove(id)) {
            nowVisible = true;
        } else {
            state.hidden.add(id);
            nowVisible = false;
        }
        // Without setDirty the change is not written at the next save and is lost on restart.
        state.m_77762_();
        MinecraftServer server = player.m_20194_();
        // With no server the local state is still flipped, but clients are not told.
        if (server != null) {
            ModMessages.broadcast(new ModMessages.ExoVisibilityS2C(id, nowVisible), server);
        }
        return nowVisible;
    }

    /** Send the full hidden-set to a single player. */
    public static void syncToPlayer(Player player) {
        if (player instanceof ServerPlayer sp) {
            // A copy of the set is sent so the packet does not hold the live mutable set.
            State state = State.get(sp.m_284548_());
            ModMessages.sendToPlayer(
                    new ModMessages.ExoSyncAllS2C(new ArrayList<>(state.hidden)), sp);
        }
    }
}
