/*
 * Covers three mirroring rules between a player's structure and its copy. Breaking blocks leaves
 * the copy alone until the player has stood at the copied base and come back. After that, breaks
 * clear the copy and play mining sounds 5 to 16 blocks from the player, and more keep coming on
 * later ticks. Stripping a log with an axe strips its copy, while an axe on planks changes
 * nothing. A painting hung on the structure appears at the copy, or at a nearby spot when the copy
 * spot does not fit, and only once.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.structures.CopierStructure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class BreakStripPaintingTest {

    @Test
    void breakingMirrorsOnlyAfterTheCopiedBaseWasReachedWithMiningEchoesNearThePlayer() {
        TestGame game = new TestGame();
        BlockPos plank = new BlockPos(2, 64, 4);
        BlockPos door = new BlockPos(5, 64, 4);
        game.place(Blocks.OAK_PLANKS, plank);
        game.place(Blocks.OAK_DOOR, door);
        CopierStructure structure = game.structure();

        // Before the base visit, a break leaves the copied plank in place.
        game.player.f_8941_.destroyBlock(plank);
        assertSame(Blocks.OAK_PLANKS, game.level.m_8055_(structure.toCopyPos(plank)).m_60734_());

        // Visiting the copy anchor and then returning to the origin, with one tick at each, is
        // what makes hasPlayerReachedCopiedBase true.
        game.moveTo(structure.getCopyAnchor());
        game.tick(1);
        game.moveTo(new BlockPos(0, 64, 0));
        game.tick(1);
        assertTrue(structure.hasPlayerReachedCopiedBase());
        // The plank is placed again because the first break removed it from the structure.
        game.place(Blocks.OAK_PLANKS, plank);
        game.player.f_8941_.destroyBlock(plank);
        // Only door.m_7494_() is broken, yet both copied door positions checked below must be
        // cleared.
        game.player.f_8941_.destroyBlock(door.m_7494_());

        assertTrue(game.level.m_8055_(structure.toCopyPos(plank)).m_60795_());
        assertTrue(game.level.m_8055_(structure.toCopyPos(door)).m_60795_());
        assertTrue(game.level.m_8055_(structure.toCopyPos(door).m_7494_()).m_60795_());
        // At least two sounds in the 5 to 16 block band must exist right after the breaks, and one
        // must sit exactly at the copied plank.
        int echoes = echoesNear(game);
        assertTrue(echoes >= 2, "echoes: " + echoes);
        assertTrue(game.level.sounds.stream().anyMatch(s -> s.pos().equals(structure.toCopyPos(plank))));
        // After 25 more ticks the count must be higher, so the echoes keep playing after the break
        // itself.
        game.tick(25);
        assertTrue(echoesNear(game) > echoes);
    }

    private static int echoesNear(TestGame game) {
        // The square root of the m_123331_ value is the distance that is compared with the 5 to 16
        // block band.
        return (int) game.level.sounds.stream()
                .map(s -> Math.sqrt(s.pos().m_123331_(game.player.m_20183_())))
                .filter(d -> d >= 5.0D && d <= 16.0D)
                .count();
    }

    @Test
    void strippingALogInTheStructureStripsItsCopyAndAnAxeOnPlanksLeavesTheCopy() {
        TestGame game = new TestGame();
        BlockPos log = new BlockPos(2, 64, 4);
        BlockPos plank = new BlockPos(4, 64, 4);
        game.place(Blocks.f_49999_, log);
        game.place(Blocks.OAK_PLANKS, plank);
        // The iron axe is held for both uses. The log and the planks sit two blocks apart on the
        // same row.
        game.hold(Items.IRON_AXE);

        game.player.f_8941_.useItemOn(log, Direction.UP);
        game.player.f_8941_.useItemOn(plank, Direction.UP);

        // The source log and its copy must both become the stripped variant. The copy of the
        // planks stays planks because planks have no stripped form.
        assertSame(Blocks.f_49999_.stripped, game.level.m_8055_(log).m_60734_());
        assertSame(Blocks.f_49999_.stripped, game.level.m_8055_(game.structure().toCopyPos(log)).m_60734_());
        assertSame(Blocks.OAK_PLANKS, game.level.m_8055_(game.structure().toCopyPos(plank)).m_60734_());
    }

    @Test
    void aPaintingAppearsAtTheCopyOrAtTheFirstNearbySpotWhereItFitsAndNotAgainWhenItsChunkLoads() {
        TestGame game = new TestGame();
        BlockPos wallA = new BlockPos(2, 64, 4);
        BlockPos wallB = new BlockPos(6, 64, 4);
        for (BlockPos wall : List.of(wallA, wallB)) {
            game.place(Blocks.OAK_PLANKS, wall);
            game.place(Blocks.OAK_PLANKS, wall.m_7494_());
        }
        CopierStructure structure = game.structure();
        // The copy spot for wallB is changed here so the second painting cannot use its mirrored
        // position. The assert below expects it one position higher.
        game.level.m_7471_(structure.toCopyPos(wallB), false);
        game.hold(Items.PAINTING);

        game.player.f_8941_.useItemOn(wallA, Direction.NORTH);
        game.player.f_8941_.useItemOn(wallB, Direction.NORTH);

        // wallA's painting lands at the copy of the spot it faces. wallB's painting lands one
        // position up, the first spot where it fits.
        assertEquals(Direction.NORTH, paintingAt(game.level, structure.toCopyPos(wallA.m_122012_())).m_6350_());
        assertEquals(Direction.NORTH, paintingAt(game.level, structure.toCopyPos(wallB.m_122012_()).m_7494_()).m_6350_());
        // After the chunks reload there must be four paintings, the two placed and their two
        // copies. Loading a chunk must not copy a painting again.
        game.level.reloadChunks();
        assertEquals(4, game.level.entities.stream().filter(e -> e instanceof Painting).count());
    }

    /**
     * Looks in the one-block box at pos and requires exactly one painting, so a duplicate also
     * fails the test.
     */
    private static Painting paintingAt(Level level, BlockPos pos) {
        List<Painting> found = level.m_45976_(Painting.class, new AABB(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1));
        assertEquals(1, found.size(), "paintings at " + pos);
        return found.get(0);
    }
}
