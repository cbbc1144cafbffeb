// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/** The one client: options, sounds, music, screens, frames, input, and its connection to the integrated server. */
public class Minecraft {
    private static Minecraft instance;

    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Window window = new Window(854, 480);
    public final TextureManager textures = new TextureManager();
    public final EntityRenderDispatcher entityRenderers = new EntityRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager(this);
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public Component disconnectReason;
    private ClientPacketListener connection;
    private MinecraftServer server;

    public Minecraft() { instance = this; setScreen(new TitleScreen()); }
    public static Minecraft m_91087_() { return instance; }
    public ClientPacketListener m_91403_() { return connection; }
    public SoundManager m_91106_() { return soundManager; }
    public MusicManager m_91397_() { return musicManager; }
    /**
     * Runs the task at once on the calling thread, whereas the game hands work sent from another
     * thread over to its client thread.
     */
    public void execute(Runnable task) { task.run(); }
    public void setScreen(Screen screen) { f_91080_ = screen; if (screen != null) screen.init(window.width(), window.height()); }
    public ServerPlayer serverPlayer() { return server == null || f_91074_ == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_()); }

    public void join(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
        f_91074_ = new LocalPlayer(f_91073_, player.m_36316_());
        connection = new ClientPacketListener(new Connection(this));
        connection.playerInfos.put(player.m_20148_(), new PlayerInfo(new ResourceLocation("skins/" + player.m_20148_())));
        disconnectReason = null;
        setScreen(null);
    }

    public void leave(Component reason) {
        ServerPlayer player = serverPlayer();
        f_91073_ = null;
        f_91074_ = null;
        connection = null;
        disconnectReason = reason;
        setScreen(new TitleScreen());
        if (player != null) server.logout(player, reason);
        server = null;
    }

    /**
     * Instead of receiving movement by packets, this stub copies the server player's position,
     * rotation and pose onto the local player on each tick, between the START and END tick events.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        musicManager.tick();
        ServerPlayer player = serverPlayer();
        if (player != null) {
            f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
            f_91074_.m_20124_(player.getPose());
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the in-game overlay when in a world, then the open screen unless a handler cancels its rendering. */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(textures, window.width(), window.height());
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics));
        // The partial tick is fixed at 0.0F here, where the game passes the fraction of a tick
        // elapsed since the last one.
        if (f_91080_ != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(f_91080_, graphics, mouseX, mouseY, 0.0F))) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }

    public void mousePressed(double x, double y, int button) {
        if (f_91080_ != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(f_91080_, x, y, button))) f_91080_.m_6375_(x, y, button);
    }

    public void mouseReleased(double x, double y, int button) {
        if (f_91080_ != null && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(f_91080_, x, y, button))) f_91080_.m_6348_(x, y, button);
    }

    /** The attack key: Forge's key event, then the local player's swing. */
    public void attack() {
        if (f_91074_ != null && !MinecraftForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, InteractionHand.MAIN_HAND))) {
            f_91074_.m_21011_(InteractionHand.MAIN_HAND, false);
        }
    }
}
