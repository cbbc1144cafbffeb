/*
 * Scares one player by sending a render-distance lock message, then playing RENDERGLITCH with both
 * float arguments at 1.0, then logging the event.
 */
package com.telvatec.thecopier.event;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.sounds.ModSounds;
import com.telvatec.thecopier.util.ModMessages;

import net.minecraft.server.level.ServerPlayer;

public class FearEffects {

    private FearEffects() {
    }

    public static void trigger(ServerPlayer player, int renderDistance) {
        // renderDistance is passed through unchanged; no range check happens here.
        ModMessages.sendRenderDistanceLock(player, renderDistance);
        player.m_6330_(ModSounds.RENDERGLITCH.get(), player.m_5720_(), 1.0F, 1.0F);
        TheCopierMod.LOGGER.info("Triggered fear effect for {} with locked render distance {}", player.m_36316_().getName(), renderDistance);
    }
}
