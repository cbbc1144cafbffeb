/*
 * Draws the title screen twice side by side, each copy squeezed to half width, and maps clicks on
 * either half back onto the one real screen. Separately, it plays a custom menu track while
 * f_91073_ is null and a screen is open. registerForgeEvents subscribes the static handlers to the
 * Forge bus and must be called for the mirroring to happen. clientTick must be driven every client
 * tick for the music to start and stop. The boolean fields guard against re-entry, because drawing
 * and clicking call back into the same screen.
 */
package com.telvatec.thecopier.client;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.sounds.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CopierMenuClientHandler {

    /**
     * The instance started by this class, or null when none is playing. A new one is created
     * whenever the m_120403_ check on the old one fails.
     */
    private static SimpleSoundInstance activeMenuMusic;
    private static boolean registeredForgeEvents;
    /**
     * True during the two nested screen.m_88315_ calls, so that a render event raised from inside
     * them returns at once instead of recursing.
     */
    private static boolean renderingMenuCopies;
    private static boolean reroutingMouse;

    private CopierMenuClientHandler() {
    }

    public static void registerForgeEvents() {

        // Repeat calls are no-ops, so the class is put on the bus at most once.
        if (registeredForgeEvents) {
            return;
        }

        registeredForgeEvents = true;
        MinecraftForge.EVENT_BUS.register(CopierMenuClientHandler.class);

        TheCopierMod.LOGGER.info("Registered Copier duplicated menu handler");
    }

    public static void clientTick() {

        Minecraft mc = Minecraft.m_91087_();

        if (mc == null) {
            return;
        }

        if (shouldUseCopierMenuMusic(mc)) {
            keepCopierMenuMusicPlaying(mc);
        } else {
            stopCopierMenuMusic(mc);
        }
    }

    @SubscribeEvent
    public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {

        Screen screen = event.getScreen();

        if (!shouldMirrorScreen(screen) || renderingMenuCopies) {
            return;
        }

        // Cancelling suppresses the normal full-width draw, so the screen appears only through the
        // two copies below.
        event.setCanceled(true);

        GuiGraphics graphics = event.getGuiGraphics();

        int width = Math.max(1, screen.f_96543_);
        int height = Math.max(1, screen.f_96544_);
        // The split point, e.g. width 427 gives middle 213, a left strip of 0..213 and a right
        // strip of 213..427.
        int middle = width / 2;

        renderingMenuCopies = true;

        try {
            renderLeftMenuCopy(
                    screen,
                    graphics,
                    event.getMouseX(),
                    event.getMouseY(),
                    event.getPartialTick(),
                    width,
                    height,
                    middle
            );

            renderRightMenuCopy(
                    screen,
                    graphics,
                    event.getMouseX(),
                    event.getMouseY(),
                    event.getPartialTick(),
                    width,
                    height,
                    middle
            );
        } finally {
            renderingMenuCopies = false;
        }
    }

    /*
     * Left duplicate:
     * the whole menu squeezed to half width into the left half.
     */
    private static void renderLeftMenuCopy(
            Screen screen,
            GuiGraphics graphics,
            double mouseX,
            double mouseY,
            float partialTick,
            int width,
            int height,
            int middle
    ) {

        // The clip rectangle and pose push are undone in the finally, so neither leaks into the
        // right copy if the screen's render throws.
        graphics.m_280588_(0, 0, middle, height);
        graphics.m_280168_().m_85836_();

        try {
            // Halving x draws screen point x at x/2. The mouse x is therefore doubled into the
            // screen's own coordinates, e.g. 100 becomes 200.
            graphics.m_280168_().m_85841_(0.5F, 1.0F, 1.0F);

            screen.m_88315_(
                    graphics,
                    transformedLeftMouseX(mouseX),
                    transformedMouseY(mouseY, height),
                    partialTick
            );
        } finally {
            graphics.m_280168_().m_85849_();
            graphics.m_280618_();
        }
    }

    /*
     * Right duplicate:
     * the whole menu squeezed to half width and shifted into the right half.
     */
    private static void renderRightMenuCopy(
            Screen screen,
            GuiGraphics graphics,
            double mouseX,
            double mouseY,
            float partialTick,
            int width,
            int height,
            int middle
    ) {

        graphics.m_280588_(middle, 0, width, height);
        graphics.m_280168_().m_85836_();

        try {
            // Translate then scale draws screen x at middle + x/2. The mouse mapping inverts this
            // as (mouseX - middle) * 2, e.g. width 400 and mouse 300 gives 200.
            graphics.m_280168_().m_85837_(middle, 0.0D, 0.0D);
            graphics.m_280168_().m_85841_(0.5F, 1.0F, 1.0F);

            screen.m_88315_(
                    graphics,
                    transformedRightDuplicateMouseX(mouseX, width),
                    transformedMouseY(mouseY, height),
                    partialTick
            );
        } finally {
            graphics.m_280168_().m_85849_();
            graphics.m_280618_();
        }
    }

    @SubscribeEvent
    public static void onMouseButtonPressedPre(ScreenEvent.MouseButtonPressed.Pre event) {

        // The reroutingMouse flag stops a click forwarded through m_6375_ from being rerouted a
        // second time if it raises this event again.
        if (!shouldMirrorScreen(event.getScreen()) || reroutingMouse) {
            return;
        }

        Screen screen = event.getScreen();
        int width = Math.max(1, screen.f_96543_);

        reroutingMouse = true;

        try {
            // Forwards the click with x mapped from whichever half was hit and y unchanged. The
            // original event is then cancelled so the raw position is not handled as well.
            screen.m_6375_(
                    mappedMenuMouseX(event.getMouseX(), width),
                    event.getMouseY(),
                    event.getButton()
            );
        } finally {
            reroutingMouse = false;
        }

        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMouseButtonReleasedPre(ScreenEvent.MouseButtonReleased.Pre event) {

        if (!shouldMirrorScreen(event.getScreen()) || reroutingMouse) {
            return;
        }

        Screen screen = event.getScreen();
        int width = Math.max(1, screen.f_96543_);

        reroutingMouse = true;

        try {
            screen.m_6348_(
                    mappedMenuMouseX(event.getMouseX(), width),
                    event.getMouseY(),
                    event.getButton()
            );
        } finally {
            reroutingMouse = false;
        }

        event.setCanceled(true);
    }

    /**
     * The left half maps as x*2 and the right half as (x - middle)*2, both clamped to 0..width-1.
     * At width 400, x 150 gives 300, x 250 gives 100 and x 399 gives 398.
     */
    private static double mappedMenuMouseX(double mouseX, int width) {

        int middle = Math.max(1, width / 2);

        if (mouseX < middle) {
            return clampToScreen(mouseX * 2.0D, width);
        }

        return clampToScreen((mouseX - middle) * 2.0D, width);
    }

    /**
     * Not clamped, unlike the other mappings, so over the right half it yields values past the
     * width, e.g. 300 becomes 600 at width 400.
     */
    private static int transformedLeftMouseX(double mouseX) {
        return (int) Math.round(mouseX * 2.0D);
    }

    private static int transformedRightDuplicateMouseX(double mouseX, int width) {

        int middle = Math.max(1, width / 2);
        return clampToScreen((mouseX - middle) * 2.0D, width);
    }

    private static int transformedMouseY(double mouseY, int height) {
        return clampToScreen(mouseY, height);
    }

    private static boolean shouldUseCopierMenuMusic(Minecraft mc) {
        return mc.f_91073_ == null && mc.f_91080_ != null;
    }

    private static void keepCopierMenuMusicPlaying(Minecraft mc) {

        try {
            mc.m_91397_().m_120186_();

            // A new instance is started when none exists or the previous one no longer passes the
            // check, which makes the track restart after it ends.
            if (activeMenuMusic == null || !mc.m_91106_().m_120403_(activeMenuMusic)) {
                activeMenuMusic = SimpleSoundInstance.m_119745_(ModSounds.COPIER_MENU.get());
                mc.m_91106_().m_120367_(activeMenuMusic);
                TheCopierMod.LOGGER.info("Started Copier menu background music");
            }
        } catch (Exception e) {
            // Dropping the reference makes the next tick try to start the music again.
            activeMenuMusic = null;
            TheCopierMod.LOGGER.error("Failed to play Copier menu background music", e);
        }
    }

    private static void stopCopierMenuMusic(Minecraft mc) {

        if (activeMenuMusic == null) {
            return;
        }

        try {
            mc.m_91106_().m_120399_(activeMenuMusic);
        } catch (Exception e) {
            TheCopierMod.LOGGER.error("Failed to stop Copier menu background music", e);
        } finally {
            // Cleared even if stopping throws, so the stop is attempted only once.
            activeMenuMusic = null;
        }
    }

    private static boolean shouldMirrorScreen(Screen screen) {
        return screen instanceof TitleScreen;
    }

    /**
     * Negative x returns 0, x above width-1 returns width-1, and anything else is rounded. A width
     * of 1 or less clamps everything to 0.
     */
    private static int clampToScreen(double x, int width) {

        int max = Math.max(0, width - 1);

        if (x < 0.0D) {
            return 0;
        }

        if (x > max) {
            return max;
        }

        return (int) Math.round(x);
    }
}
