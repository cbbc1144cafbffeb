/*
 * Loads the mod with no world open and checks the title menu. Each button must appear once in each
 * half of the frame, and clicks must be mapped back into full-width coordinates. The mod's menu
 * music must play instead of the vanilla track until a world is opened.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;

class TitleMenuCopyTest {

    private static final ResourceLocation COPIER_MENU = new ResourceLocation("thecopier", "copier_menu");

    @Test
    void theTitleMenuIsDrawnTwiceSqueezedClicksAreMappedAndTheCopierMusicPlaysUntilAWorldOpens() throws ReflectiveOperationException {
        ModLoader.load(TheCopierMod.class);
        Minecraft client = Minecraft.m_91087_();
        TitleScreen menu = (TitleScreen) client.f_91080_;
        int middle = menu.f_96543_ / 2;
        // Ten pixels into the first button, whose rows run from buttonY(0) to buttonY(0)+20.
        int y = menu.buttonY(0) + 10;

        BufferedImage frame = client.renderFrame(0, 0).image;
        assertEquals(TitleScreen.BUTTON, frame.getRGB(middle / 2, y));
        assertEquals(TitleScreen.BUTTON, frame.getRGB(middle + middle / 2, y));
        assertEquals(TitleScreen.BACKGROUND, frame.getRGB(middle, y));
        assertEquals(TitleScreen.BACKGROUND, frame.getRGB(middle / 2, y - 20));

        client.mousePressed(middle + 100, y, 0);
        client.mouseReleased(50, y, 0);
        // Both x values come out doubled relative to their half: middle+100 gives 200 and 50 gives
        // 100, while y passes through unchanged.
        assertEquals(200.0D, menu.lastClick[0]);
        assertEquals(y, menu.lastClick[1]);
        assertEquals(100.0D, menu.lastRelease[0]);

        client.tick();
        assertTrue(client.m_91106_().isPlaying(COPIER_MENU));
        assertFalse(client.m_91106_().isPlaying(MusicManager.MENU.getLocation()));

        // Opening a world through TestGame must stop the copier track by the next client tick.
        new TestGame();
        client.tick();
        assertFalse(client.m_91106_().isPlaying(COPIER_MENU));
    }
}
