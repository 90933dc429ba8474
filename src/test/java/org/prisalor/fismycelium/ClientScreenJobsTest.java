/*
 * Drives the mod's client screens end to end through the shared host. Clicks land at the centre of
 * a button or grid slot, and keys and text go in as launcher input lines. until() ticks and
 * renders until a condition holds. Private buttons, grids, field positions and flags of the
 * screens are reached by reflection through the kit's get and call helpers. The three jobs cover
 * the hive-mind chat against a local chat-completions server, the deliver, style and gear screens,
 * and the quest board opened on a spawned mob. Each job restores in a finally block the config or
 * player data it changes.
 */
package org.prisalor.fismycelium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.Harbinger.Spore.Core.Sentities;
import com.Harbinger.Spore.Sentities.Organoids.Proto;
import com.deepseek.LocalChatCompletionsServer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.prisalor.fismycelium.client.ClientHiveQuests;
import org.prisalor.fismycelium.client.DeliverScreen;
import org.prisalor.fismycelium.client.GearScreen;
import org.prisalor.fismycelium.client.HiveQuestScreen;
import org.prisalor.fismycelium.client.ai.DeepSeekClient.ApiMessage;
import org.prisalor.fismycelium.client.ai.HiveMindChatScreen;
import org.prisalor.fismycelium.client.ai.HiveMindMemory;
import org.prisalor.fismycelium.client.ai.HiveMindSettingsScreen;
import org.prisalor.fismycelium.client.gui.AdaptiveGrid;
import org.prisalor.fismycelium.client.gui.ModernUi;
import org.prisalor.fismycelium.client.gui.UiStyle;
import org.prisalor.fismycelium.client.hud.StyleSettingsScreen;
import org.prisalor.fismycelium.entity.GearIncubator;
import org.prisalor.fismycelium.event.HiveMindEvents;
import org.prisalor.fismycelium.networking.HiveQuestOpenC2SPacket;
import org.prisalor.fismycelium.networking.ModMessages;
import org.prisalor.fismycelium.registry.ModCapabilities;
import org.prisalor.fismycelium.registry.ModEntities;
import org.prisalor.fismycelium.utils.DeliverOptions;
import org.prisalor.fismycelium.utils.GearOptions;
import org.prisalor.fismycelium.utils.HiveQuests;

/**
 * Inherits from the kit the host, the client, the spawned list and the per-test save and restore
 * of the player's symbiote state, biomass, position and effects.
 */
class ClientScreenJobsTest extends ClientTestKit {

    /**
     * Clicks the centre of the button; the integer halving rounds down, so buttons 20 and 21 wide
     * at x 100 are both clicked at x 110.
     */
    void press(ModernUi.Button b) {
        host.click(b.x() + b.w() / 2, b.y() + b.h() / 2);
    }

    /**
     * call matches the named method with no parameters, which must return a ModernUi.Button; a
     * missing name throws NoSuchMethodException.
     */
    void press(Screen s, String button) throws ReflectiveOperationException {
        press((ModernUi.Button) call(s, button));
    }

    /**
     * Halves are doubles here, so the click keeps the fraction: a slot 25 wide is clicked 12.5 in
     * from its left edge.
     */
    void slot(Screen s, int index) throws ReflectiveOperationException {
        AdaptiveGrid grid = (AdaptiveGrid) get(s, "grid");
        host.click(grid.slotX(index) + grid.slotW() / 2.0, grid.slotY(index) + grid.slotH() / 2.0);
    }

    /** Clicks a settings field, wipes it and types the text, as the keyboard would. */
    void retype(Screen s, int row, String text) throws ReflectiveOperationException {
        // call picks the overload by argument count: fieldX takes none and fieldY takes the row; 4
        // pixels in lands inside the field's top-left corner.
        host.click((int) call(s, "fieldX") + 4, (int) call(s, "fieldY", row) + 4);
        // Erases up to 300 characters before typing, so the field ends holding only the new text.
        for (int i = 0; i < 300; i++) host.input("key backspace");
        host.input("type " + text);
    }

    /**
     * Sends a line and waits until the screen's private pending flag is false, so the reply or
     * refusal has been handled; until fails the test after 20 seconds.
     */
    void say(HiveMindChatScreen chat, String text) throws ReflectiveOperationException {
        host.input("type " + text);
        press(chat, "sendButton");
        // The reflective read throws a checked exception that BooleanSupplier cannot declare, so
        // it is rethrown unchecked.
        until(() -> {
            try {
                return !(boolean) get(chat, "pending");
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Checks a plain reply, a tip that raises contribution, memory kept per world and player, the
     * no-key refusal and clearing. A local server started on port 0 is used, and the port it
     * reports forms the endpoint.
     */
    @Test
    void hiveMindChatTalksToTheEndpointTipsAndRemembersPerWorldAndPlayer() throws Exception {
        // Both old values are captured first so the finally block can write them back to the
        // config entries and to the cached fields.
        String url = ClientConfig.AI_API_BASE_URL.get(), key = ClientConfig.AI_API_KEY.get();
        String base = "http://127.0.0.1:" + LocalChatCompletionsServer.start(0) + "/";
        // The expected file is sp_, a server value, _, the player's UUID and .json, under the
        // config directory's fismycelium_ai folder.
        Path memory = FMLPaths.CONFIGDIR.get().resolve("fismycelium_ai")
                .resolve("sp_" + host.server.m_129910_().m_5462_() + "_" + p().m_20148_() + ".json");
        try {
            symbiote(1, 0);
            HiveMindChatScreen chat = new HiveMindChatScreen();
            mc.m_91152_(chat);
            press(chat, "settingsButton");
            HiveMindSettingsScreen settings = assertInstanceOf(HiveMindSettingsScreen.class, mc.f_91080_);
            // Row 0 takes the endpoint and row 2 the key; row 1 keeps its value.
            retype(settings, 0, base);
            retype(settings, 2, "test-key");
            press(settings, "saveButton");
            // Saving writes the config entries at once, so they are checked before leaving the
            // settings screen.
            assertEquals(base, ClientConfig.AI_API_BASE_URL.get());
            assertEquals("test-key", ClientConfig.AI_API_KEY.get());
            press(settings, "backButton");
            // Back must return to the very chat instance that opened settings, compared by
            // identity.
            until(() -> mc.f_91080_ == chat);

            say(chat, "hello there");
            // A tip is refused within 2400 ticks of the last one: let any earlier tip's cooldown run out.
            Long last = ((Map<?, Long>) get(HiveMindEvents.class, null, "LAST_TIP_TICK")).get(p().m_20148_());
            // Worked example: a last tip at 1000 with the level value now 1500 waits 2400 - 500 =
            // 1900 ticks; a gap over 2400 clamps the wait to 0.
            if (last != null) host.tick((int) Math.max(0, 2400 - (p().m_9236_().m_46467_() - last)));
            // Read after the wait, so the check below measures only this tip's 7.
            double contribution = ModCapabilities.getSymbiote(p()).getContribution();
            say(chat, "a tip of 7, please");
            assertEquals(contribution + 7, ModCapabilities.getSymbiote(p()).getContribution());

            // Kept per world and player: the user and assistant turns, not the tool exchange.
            assertTrue(Files.exists(memory));
            // A fresh memory object for the same UUID reloads what was stored; four alternating
            // roles mean the tool call and its result were not kept.
            List<ApiMessage> kept = new HiveMindMemory(p().m_20148_()).context();
            assertEquals(List.of("user", "assistant", "user", "assistant"), kept.stream().map(ApiMessage::role).toList());
            assertEquals("You said \"hello there\" - that's your turn 1; I got 2 messages.", kept.get(1).content());
            // Matched only by prefix; the full reply is passed as the failure message.
            assertTrue(kept.get(3).content().startsWith("Hmph, done: 已发放 7 点"), kept.get(3).content());
            // A random UUID has no stored history, which shows memory is keyed by player.
            assertTrue(new HiveMindMemory(UUID.randomUUID()).context().isEmpty());
            // A new chat instance must load the stored history, so the earlier line shows up in
            // the rendered text.
            HiveMindChatScreen again = new HiveMindChatScreen();
            mc.m_91152_(again);
            until(() -> frame.drawnText.contains("hello there"));

            // The request count taken before blanking the key shows the no-key path sends nothing
            // to the server.
            int requests = LocalChatCompletionsServer.requests();
            // Only the cached field is blanked; the config entry still holds test-key until the
            // finally block.
            ClientConfig.aiApiKey = "";
            say(again, "anyone?");
            assertEquals(Component.m_237115_("screen.fismycelium.hive_chat_no_key").getString(), get(again, "statusText"));
            assertEquals(requests, LocalChatCompletionsServer.requests());
            press(again, "clearButton");
            assertFalse(Files.exists(memory));
        } finally {
            // Runs even after a failed assertion, saving the old endpoint and key to config and
            // resetting both cached fields.
            LocalChatCompletionsServer.stop();
            ClientConfig.AI_API_BASE_URL.set(url);
            ClientConfig.AI_API_BASE_URL.save();
            ClientConfig.AI_API_KEY.set(key);
            ClientConfig.AI_API_KEY.save();
            ClientConfig.aiApiBaseUrl = url;
            ClientConfig.aiApiKey = key;
        }
    }

    /**
     * Flips the UI style from the deliver screen, buys a gear incubator from the deliver grid and
     * assigns its item on the gear screen.
     */
    @Test
    void deliverStyleAndGearScreensPayAndAssign() throws Exception {
        UiStyle style = ClientConfig.uiStyle();
        try {
            // 500 biomass, of which the incubator costs 100, leaving the 400 checked below.
            symbiote(4, 500);
            DeliverScreen deliver = new DeliverScreen();
            mc.m_91152_(deliver);
            press((ModernUi.Button) get(deliver, "styleButton"));
            StyleSettingsScreen styles = assertInstanceOf(StyleSettingsScreen.class, mc.f_91080_);
            // The other of LIGHT and DARK is chosen, so the click always changes the style; the
            // grid slot is the enum's ordinal.
            UiStyle other = style == UiStyle.LIGHT ? UiStyle.DARK : UiStyle.LIGHT;
            slot(styles, other.ordinal());
            assertEquals(other, ClientConfig.uiStyle());
            // Escape leaves the style screen and returns to the deliver screen that opened it.
            host.input("key escape");
            until(() -> mc.f_91080_ == deliver);

            // Walks options from 0 with no upper bound, so a gear incubator option must exist.
            int incubatorOption = 0;
            while (DeliverOptions.type(incubatorOption) != ModEntities.GEAR_INCUBATOR.get()) incubatorOption++;
            slot(deliver, incubatorOption);
            // Incubators in the player's box grown by 4 are added to spawned so the kit removes
            // them afterwards.
            List<GearIncubator> incubators = p().m_284548_().m_45976_(GearIncubator.class, p().m_20191_().m_82400_(4));
            spawned.addAll(incubators);
            GearIncubator incubator = incubators.get(0);
            assertEquals(p().m_20148_(), incubator.getOwner());
            assertEquals(400, ModCapabilities.getBiomass(p()).getBiomass());
            // Buying closes the deliver screen.
            until(() -> mc.f_91080_ == null);

            // One use line and one tick must open the gear screen, whose slot 0 sets GearOptions
            // item 0 on the incubator.
            host.input("use");
            host.tick();
            slot(assertInstanceOf(GearScreen.class, mc.f_91080_), 0);
            assertEquals(GearOptions.itemId(0), incubator.getItemId());
        } finally {
            ClientConfig.setUiStyle(style);
        }
    }

    /**
     * Uses a spawned mob to open the quest board, accepts the first quest and follows the chat
     * button into the hive chat.
     */
    @Test
    void questBoardOpensOnTheProtoAcceptsAQuestAndOpensTheChat() throws Exception {
        symbiote(1, 0);
        // The kit puts the mob 3 blocks along +Z, the direction the player faces after the kit's
        // setup.
        Proto proto = spawn(Sentities.PROTO.get(), 3);
        host.tick();
        try {
            host.input("use");
            host.tick();
            HiveQuestScreen board = assertInstanceOf(HiveQuestScreen.class, mc.f_91080_);
            // The quest button rectangle is rebuilt from the board's panelStartX and the y of row
            // 0, then clicked at its centre.
            press(HiveQuestScreen.questButtonRect((int) call(board, "panelStartX"), (int) call(board, "rowY", 0)));
            // Server side, the quest compound's Active value is 0; the client's synced active
            // quest is 0 too.
            assertEquals(0, p().getPersistentData().m_128469_(HiveQuests.NBT_KEY).m_128451_("Active"));
            assertEquals(0, ClientHiveQuests.getActiveQuest());
            press((ModernUi.Button) get(board, "chatButton"));
            assertInstanceOf(HiveMindChatScreen.class, mc.f_91080_);
        } finally {
            // Removes the quest compound from the player's persistent data, then sends an open
            // packet naming the mob by its id.
            p().getPersistentData().m_128473_(HiveQuests.NBT_KEY);
            ModMessages.CHANNEL.sendToServer(new HiveQuestOpenC2SPacket(proto.m_19879_()));
        }
    }
}
