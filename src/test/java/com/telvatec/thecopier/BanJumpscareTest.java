/*
 * Drives the ban jumpscare from server to client. The server sends it to the player, and the
 * client plays the ban sound and draws the jumpboy image over the whole frame. Only after the
 * clock moves forward does the client disconnect, with the shelter failure reason, and the server
 * then drops the player.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.util.ModMessages;

import java.awt.image.BufferedImage;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class BanJumpscareTest {

    @Test
    void jumpboyFillsTheWindowWithTheBanSoundThenTheClientIsDisconnected() {
        TestGame game = new TestGame();

        ModMessages.sendBanJumpscare(game.player);

        assertTrue(game.client.m_91106_().isPlaying(new ResourceLocation("thecopier", "ban_jumpscare")));
        GuiGraphics frame = game.client.renderFrame(0, 0);
        assertTrue(frame.blitted.contains(new ResourceLocation("thecopier", "textures/gui/jumpboy.png")));
        BufferedImage image = frame.image;
        // The two opposite corners and the centre must all be opaque white, which shows the image
        // covers the whole frame and not just part of it.
        for (int[] point : new int[][] {{0, 0}, {image.getWidth() - 1, image.getHeight() - 1}, {image.getWidth() / 2, image.getHeight() / 2}}) {
            assertEquals(0xFFFFFFFF, image.getRGB(point[0], point[1]));
        }

        // One tick without moving the clock keeps the connection, so the disconnect depends on
        // elapsed time. Advancing the clock by 5000 ms lets the next tick close the connection.
        game.client.tick();
        assertNotNull(game.client.m_91403_());
        Util.moveClock(5000L);
        game.client.tick();

        assertNull(game.client.m_91403_());
        assertEquals("You failed to build shelter before dawn. The world rejects you.", game.client.disconnectReason.getString());
        assertTrue(game.server.m_6846_().players.isEmpty());
    }
}
