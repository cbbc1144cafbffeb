/*
 * Loads the mod through TestGame and checks it end to end. Its sounds and the watcher entity type
 * must resolve in the Forge registries under the thecopier namespace. A new watcher must have 20
 * health and be drawn by WatcherRenderer, and the render-distance and ban-jumpscare messages must
 * act on the client.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.client.WatcherRenderer;
import com.telvatec.thecopier.entity.ModEntities;
import com.telvatec.thecopier.entity.WatcherEntity;
import com.telvatec.thecopier.event.BanJumpscareScreen;
import com.telvatec.thecopier.sounds.ModSounds;
import com.telvatec.thecopier.util.ModMessages;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void loaderBuildsTheModWithItsRegistriesPacketsAndHandlers() {
        TestGame game = new TestGame();

        assertSame(ModSounds.RENDERGLITCH.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("thecopier", "renderglitch")));
        assertEquals(new ResourceLocation("thecopier", "copier_menu"), ModSounds.COPIER_MENU.get().getLocation());
        assertSame(ModEntities.WATCHER.get(), ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("thecopier", "watcher")));

        WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(game.level);
        assertEquals(20.0F, watcher.m_21233_());
        assertInstanceOf(WatcherRenderer.class, game.client.entityRenderers.render(watcher, 1.0F));

        // Render distance is first set to 2, below the requested minimum of 4, so reading 4
        // afterwards shows that the message raised it.
        game.client.f_91066_.m_231984_().m_231514_(2);
        ModMessages.sendEnsureMinimumRenderDistance(game.player, 4);
        assertEquals(4, game.client.f_91066_.m_231984_().m_231551_());
        ModMessages.sendBanJumpscare(game.player);
        assertTrue(BanJumpscareScreen.isActive());
    }
}
