/*
 * Covers the fear stage. The tenth placed block locks the client render distance to 2, saves it
 * and plays the glitch sound, and from then on a lock packet goes out every tick. A second
 * structure's fear waits until day five. At login a low render distance is raised to 4 before any
 * fear, and the lock of 2 is sent again once fear has started.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.network.RenderDistanceLockPacket;
import com.telvatec.thecopier.structures.CopierStructure;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class FearTest {

    private static int renderDistance(TestGame game) {
        return game.client.f_91066_.m_231984_().m_231551_();
    }

    private static long locksSent(TestGame game) {
        // Counts RenderDistanceLockPacket sends whose first payload byte is 1, which this test
        // treats as a lock.
        return game.sent(RenderDistanceLockPacket.class).stream().filter(p -> TestGame.read(p)[0] == 1).count();
    }

    @Test
    void theTenthBlockLocksTheRenderDistanceToTwoWithTheGlitchSoundAndTheLockIsSentEveryTick() {
        TestGame game = new TestGame();
        game.client.f_91066_.m_231984_().m_231514_(12);
        // Nine blocks and a tick leave the distance at 12, so nine blocks stay below the
        // threshold.
        game.placeRow(Blocks.OAK_PLANKS, 9, 4);
        game.tick(1);
        assertEquals(12, renderDistance(game));

        game.place(Blocks.OAK_PLANKS, new BlockPos(9, 64, 4));
        game.tick(1);

        assertEquals(2, renderDistance(game));
        assertEquals("renderDistance:2", game.client.f_91066_.saved);
        assertTrue(game.client.m_91106_().played.contains(new ResourceLocation("thecopier", "renderglitch")));
        long locks = locksSent(game);
        game.tick(3);
        // Three more ticks add exactly three locks, one per tick.
        assertEquals(locks + 3, locksSent(game));
    }

    @Test
    void aSecondStructureWaitsFiveDaysForItsFear() {
        TestGame game = new TestGame();
        game.placeRow(Blocks.OAK_PLANKS, 10, 4);
        game.tick(1);
        // The second row starts at x 200, far enough to form a separate structure at index 1.
        for (int x = 200; x < 210; x++) {
            game.place(Blocks.OAK_PLANKS, new BlockPos(x, 64, 4));
        }
        game.tick(1);
        CopierStructure second = CopierSavedData.get(game.level).getStructures().get(1);
        assertFalse(second.isFearTriggered());

        // 5 * 24000 ticks is the start of day five, when the second structure's fear fires.
        game.level.m_8615_(5 * 24000L);
        game.tick(1);
        assertTrue(second.isFearTriggered());
    }

    @Test
    void loginRaisesTheRenderDistanceToFourBeforeAnyFearAndSendsTheLockAfterIt() {
        TestGame game = new TestGame();
        game.player.f_8906_.m_9942_(Component.m_237113_("quit"));
        game.client.f_91066_.m_231984_().m_231514_(3);
        // A distance of 3 is raised to 4 at login. The later login with 8 drops to the lock of 2
        // because fear has started.
        game.player = game.server.login("Tester");
        assertEquals(4, renderDistance(game));

        game.placeRow(Blocks.OAK_PLANKS, 10, 4);
        game.tick(1);
        game.player.f_8906_.m_9942_(Component.m_237113_("quit"));
        game.client.f_91066_.m_231984_().m_231514_(8);
        game.player = game.server.login("Tester");
        assertEquals(2, renderDistance(game));
    }
}
