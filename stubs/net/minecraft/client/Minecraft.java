// Stand-in for Minecraft's client singleton: player, level, screen, font, window, options, the client services and the use and attack keys.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class Minecraft implements Executor {
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase().contains("mac");
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler(this);
    private final Gui gui = new Gui();
    private final Window window = new Window(1L, 854, 480, 2.0);
    private final RenderTarget mainRenderTarget = new TextureTarget(854, 480, true, f_91002_);
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final ParticleEngine particleEngine = new ParticleEngine();
    private final ItemColors itemColors = new ItemColors();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemRenderer);
    private final GameRenderer gameRenderer = new GameRenderer(this);
    private IntegratedServer singleplayerServer;
    private ServerPlayer serverPlayer;
    private float partialTick;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void m_91152_(Screen screen) {
        // The old screen's removed() is not called here, unlike Minecraft, which calls it before
        // switching.
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainRenderTarget;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public IntegratedServer m_91092_() {
        return singleplayerServer;
    }

    public ServerData m_91089_() {
        return null; // single player: no multiplayer server
    }

    public Entity m_91288_() {
        // Always the player here; Minecraft returns the camera entity, which spectating can
        // change.
        return f_91074_;
    }

    public float m_91296_() {
        return partialTick;
    }

    public Gui gui() {
        return gui;
    }

    public ParticleEngine particleEngine() {
        return particleEngine;
    }

    public ItemColors itemColors() {
        return itemColors;
    }

    public EntityRenderDispatcher entityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    // Host side: the single-player game joins `level` of `server` as `player`; the client sees that level and fills
    // the creative tabs.
    public void joinWorld(IntegratedServer server, ServerLevel level, ServerPlayer player) {
        singleplayerServer = server;
        serverPlayer = player;
        f_91073_ = new ClientLevel(level);
        f_91074_ = new LocalPlayer(f_91073_, player.m_7755_().getString(), player.m_20148_());
        f_91074_.syncFrom(player);
        CreativeModeTabs.buildAllTabContents();
    }

    // Host side: leaving the world posts LoggingOut and drops player, level and screen.
    public void leaveWorld() {
        if (f_91074_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        f_91074_ = null;
        f_91073_ = null;
        f_91080_ = null;
        singleplayerServer = null;
        serverPlayer = null;
        particleEngine.clear();
    }

    // Any thread: the task runs on the client thread at the start of the next tick.
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // Host side: one client tick. Queued tasks run, the local player follows its server twin and ticks
    // (PlayerTickEvent), the hotbar keys select the held slot, in game the use and attack keys act (an item in use is let
    // go once the use key is up), particles tick; ClientTickEvent START/END around it.
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null && serverPlayer != null) {
            // After a respawn the client follows the server's new player (same UUID).
            if (serverPlayer.m_213877_() && singleplayerServer.m_6846_().m_11259_(serverPlayer.m_20148_()) != null)
                serverPlayer = singleplayerServer.m_6846_().m_11259_(serverPlayer.m_20148_());
            f_91074_.syncFrom(serverPlayer);
            f_91074_.m_8119_();
            // The hotbar keys select the held slot, which the server is told of.
            for (int i = 0; i < 9; i++)
                while (f_91066_.f_92056_[i].m_90859_()) f_91074_.m_150109_().f_35977_ = serverPlayer.m_150109_().f_35977_ = i;
            // Only clicks use or attack here; Minecraft also repeats the use every four ticks
            // while the use key is held.
            if (f_91074_.m_6117_()) {
                // The game mode's release: the item is let go on both sides; clicks meanwhile are dropped.
                if (!f_91066_.f_92095_.m_90857_()) {
                    f_91074_.m_21253_();
                    serverPlayer.m_21253_();
                }
                while (f_91066_.keyAttack.m_90859_()) { }
                while (f_91066_.f_92095_.m_90859_()) { }
            } else {
                // In game the clicks of the attack and use keys are handled.
                while (f_91080_ == null && f_91066_.keyAttack.m_90859_()) startAttack();
                while (f_91080_ == null && f_91066_.f_92095_.m_90859_()) startUseItem();
            }
        }
        if (f_91073_ != null) particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // Host side: the use key pressed in game, as the client handles it: InteractionKeyMappingTriggered; on an entity under
    // the crosshair the server's player interacts with it; on a block RightClickBlock, then the server's player uses the held
    // item on it; unless that took the click, the held item is used (RightClickItem, then the server's use). False when a
    // client handler cancelled it.
    public boolean startUseItem() {
        // Main hand only; Minecraft also tries the off hand when the main hand passes.
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (f_91074_ == null || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand))) return false;
        ServerPlayer player = singleplayerServer.m_6846_().m_11259_(f_91074_.m_20148_());
        HitResult hit = crosshair(player.m_7500_());
        InteractionResult result = InteractionResult.PASS;
        if (hit instanceof EntityHitResult entity) result = player.m_36157_(entity.m_82443_(), hand);
        else if (hit instanceof BlockHitResult block) {
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(f_91074_, hand))) return false;
            result = player.useItemOn(hand, block);
        }
        if (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME) return true;
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(f_91074_, hand))) return false;
        player.useItem(hand);
        return true;
    }

    // Host side: the attack key pressed in game: InteractionKeyMappingTriggered; the server's player attacks the entity under
    // the crosshair; on a block LeftClickBlock, on the client, then on the server. False when a client handler cancelled it.
    public boolean startAttack() {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        if (f_91074_ == null || MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.keyAttack, hand))) return false;
        ServerPlayer player = singleplayerServer.m_6846_().m_11259_(f_91074_.m_20148_());
        HitResult hit = crosshair(player.m_7500_());
        if (hit instanceof EntityHitResult entity) player.m_5706_(entity.m_82443_());
        else if (hit instanceof BlockHitResult) {
            // No block is broken here; Minecraft starts and continues mining while the attack key
            // is held.
            if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(f_91074_))) return false;
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player));
        }
        return true;
    }

    // What the crosshair is on: an entity within 3 blocks (5 in creative), else a block within 4.5 (5), else nothing.
    private HitResult crosshair(boolean creative) {
        HitResult hit = ProjectileUtil.m_278180_(f_91074_, Entity::m_6087_, creative ? 5.0 : 4.5);
        if (hit.m_6662_() == HitResult.Type.MISS) return null;
        if (hit instanceof EntityHitResult && hit.m_82450_().m_82557_(f_91074_.m_146892_()) > (creative ? 25.0 : 9.0)) return null;
        return hit;
    }

    // Host side: one frame: the level (camera, entities, level stages), then the HUD events, then the screen.
    public GuiGraphics render(float partialTick) {
        this.partialTick = partialTick;
        if (f_91073_ != null && m_91288_() != null) gameRenderer.renderLevel(partialTick, System.nanoTime(), new PoseStack());
        GuiGraphics g = new GuiGraphics(this, renderBuffers.m_110104_());
        if (f_91073_ != null && (!f_91066_.f_92062_ || f_91080_ != null)) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, g, partialTick))) {
                // Nothing is drawn between Pre and Post here; Minecraft draws the HUD there.
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, g, partialTick));
            }
        }
        if (f_91080_ != null) {
            int mx = (int) (f_91067_.m_91589_() * window.m_85445_() / window.m_85443_());
            int my = (int) (f_91067_.m_91594_() * window.m_85446_() / window.m_85444_());
            f_91080_.m_88315_(g, mx, my, partialTick);
        }
        g.m_280262_();
        return g;
    }
}
