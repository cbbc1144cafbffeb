/*
 * Checks that an attack issued on the client makes the server-side watcher swing its main hand and
 * broadcast entity event 4 for it.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.entity.WatcherEntity;

import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class WatcherSwingTest {

    @Test
    void thePlayersAttackOnTheClientSwingsTheWatchersMainArmOnTheServer() {
        TestGame game = WatcherTest.gameWithWatcher();
        WatcherEntity watcher = WatcherTest.watcher(game);
        assertFalse(watcher.f_20911_);

        game.client.attack();

        assertTrue(watcher.f_20911_);
        assertEquals(InteractionHand.MAIN_HAND, watcher.f_20912_);
        // Level entity events are recorded as "uuid:event", so this matches event 4 for this
        // watcher.
        assertTrue(game.level.entityEvents.contains(watcher.m_20148_() + ":4"));
    }
}
