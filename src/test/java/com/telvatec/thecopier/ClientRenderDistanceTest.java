/*
 * Exercises the client render distance packets. A lock forces the value, saves it, and holds it
 * even after the player changes it. An unlock restores the value from before the lock, and a
 * minimum request raises the value only while no lock is active.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telvatec.thecopier.util.ModMessages;

import org.junit.jupiter.api.Test;

class ClientRenderDistanceTest {

    @Test
    void lockHoldsAgainstThePlayerUnlockRestoresAndTheMinimumOnlyRaisesWhileUnlocked() {
        TestGame game = new TestGame();
        var renderDistance = game.client.f_91066_.m_231984_();
        renderDistance.m_231514_(12);

        ModMessages.sendRenderDistanceLock(game.player, 2);
        assertEquals(2, renderDistance.m_231551_());
        assertEquals("renderDistance:2", game.client.f_91066_.saved);

        // The player's change to 10 is undone on the next client tick, and a minimum of 6 is
        // ignored while the lock holds.
        renderDistance.m_231514_(10);
        game.client.tick();
        assertEquals(2, renderDistance.m_231551_());
        ModMessages.sendEnsureMinimumRenderDistance(game.player, 6);
        assertEquals(2, renderDistance.m_231551_());

        ModMessages.sendRenderDistanceUnlock(game.player);
        // 12 was the value before the lock, so the unlock restores that value rather than the
        // player's later 10.
        assertEquals(12, renderDistance.m_231551_());
        assertEquals("renderDistance:12", game.client.f_91066_.saved);

        renderDistance.m_231514_(3);
        ModMessages.sendEnsureMinimumRenderDistance(game.player, 4);
        assertEquals(4, renderDistance.m_231551_());
        renderDistance.m_231514_(8);
        ModMessages.sendEnsureMinimumRenderDistance(game.player, 4);
        assertEquals(8, renderDistance.m_231551_());
    }
}
