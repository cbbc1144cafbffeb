/*
 * Shows a full-screen image with a sound, then ends the client's connection with a message. open()
 * hands its work to the client's executor, which sets shared static state: the active flag, a
 * deadline and the current sound. clientTick() polls that state and requests the disconnect once
 * the five-second minimum has passed and the sound has stopped. renderOverlay() draws only while
 * the flag is set, so neither tick nor render does anything until open() has run. A repeat open()
 * restarts the timer and replaces the sound.
 */
package com.telvatec.thecopier.event;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.sounds.ModSounds;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class BanJumpscareScreen {

    private static final ResourceLocation SOURCE_TEXTURE =
            new ResourceLocation("thecopier", "textures/gui/jumpboy.png");

    /**
     * Minimum time the overlay stays up, in milliseconds, even if the sound ends sooner.
     */
    private static final long MIN_DISPLAY_MILLIS = 5000L;
    /**
     * Pixel size of the source texture, used both for the aspect ratio and as the region and
     * texture size in the draw call.
     */
    private static final int IMAGE_WIDTH = 1920;
    private static final int IMAGE_HEIGHT = 1080;

    private static boolean active = false;
    /**
     * Keeps the disconnect from being requested twice; only open() clears it.
     */
    private static boolean disconnectQueued = false;
    private static long endMillis = 0L;
    /**
     * Sound from the latest open(), kept so a repeat open() can stop it and clientTick() can ask
     * whether it still plays; null after a failed start.
     */
    private static SimpleSoundInstance activeSound = null;

    private BanJumpscareScreen() {
    }

    public static void open() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }

        // State changes and sound calls run inside the executed task rather than directly on the
        // calling thread.
        mc.execute(() -> {
            long now = Util.m_137550_();

            active = true;
            disconnectQueued = false;
            endMillis = now + MIN_DISPLAY_MILLIS;

            try {
                // An earlier run's sound is stopped first so two copies don't overlap.
                if (activeSound != null) {
                    mc.m_91106_().m_120399_(activeSound);
                }

                activeSound = SimpleSoundInstance.m_119755_(ModSounds.BAN_JUMPSCARE.get(), 2.0F, 1.0F);
                mc.m_91106_().m_120367_(activeSound);
                TheCopierMod.LOGGER.info("Started ban jumpscare sound");
            } catch (Exception e) {
                // Clearing it makes clientTick() treat the sound as finished, so only the
                // five-second deadline decides the end.
                activeSound = null;
                TheCopierMod.LOGGER.error("Failed to start ban jumpscare sound", e);
            }

            TheCopierMod.LOGGER.info("Ban jumpscare overlay opened");
        });
    }

    public static void clientTick() {
        if (!active) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }

        long now = Util.m_137550_();
        boolean minTimeElapsed = now >= endMillis;
        boolean soundFinished = activeSound == null || !mc.m_91106_().m_120403_(activeSound);

        // Example: opened at t=0 with a 7-second sound, at t=5000 the deadline has passed but the
        // sound still plays, so the disconnect waits until about t=7000.
        if (minTimeElapsed && soundFinished && !disconnectQueued) {
            disconnectQueued = true;
            // Clearing active stops the overlay drawing and makes later ticks return at once.
            active = false;

            if (mc.m_91403_() != null) {
                mc.m_91403_().m_104910_().m_129507_(
                        Component.m_237113_("You failed to build shelter before dawn. The world rejects you.")
                );
            }

            TheCopierMod.LOGGER.info("Ban jumpscare finished; client disconnect requested");
        }
    }

    public static void renderOverlay(GuiGraphics graphics, int width, int height) {
        if (!active) {
            return;
        }

        // Black fill shows wherever the scaled image does not reach.
        graphics.m_280509_(0, 0, width, height, 0xFF000000);

        int drawWidth = width;
        // Cover scaling: fit to width, and if that leaves the image shorter than the screen, fit
        // to height instead. For example, on 1280x1024, width fit gives 720 < 1024, so height
        // becomes 1024 and width (int)(1024*1920/1080) = 1820.
        int drawHeight = (int) (width * (float) IMAGE_HEIGHT / IMAGE_WIDTH);

        if (drawHeight < height) {
            drawHeight = height;
            drawWidth = (int) (height * (float) IMAGE_WIDTH / IMAGE_HEIGHT);
        }

        // An oversized side gets a negative offset, e.g. (1280-1820)/2 = -270, so it is cropped
        // equally on both edges.
        int drawX = (width - drawWidth) / 2;
        int drawY = (height - drawHeight) / 2;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, SOURCE_TEXTURE);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Draws the full 1920x1080 texture region scaled into the computed rectangle.
        graphics.m_280411_(
                SOURCE_TEXTURE,
                drawX,
                drawY,
                drawWidth,
                drawHeight,
                0.0F,
                0.0F,
                IMAGE_WIDTH,
                IMAGE_HEIGHT,
                IMAGE_WIDTH,
                IMAGE_HEIGHT
        );

        RenderSystem.disableBlend();
    }

    public static boolean isActive() {
        return active;
    }
}
