/*
 * Checks how blocks placed by hand are mirrored into the copy. The copy lands 80 to 180 blocks
 * away on each horizontal axis, on a solid block with no fluid. Doors and beds are copied whole,
 * copied signs get one of a fixed set of first lines, and whatever already stands at a copy spot
 * is replaced. Crafting tables, furnaces and beds set flags on the structure, and each placement
 * raises its count. A placement whose block does not match the held block item creates no
 * structure.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.structures.CopierStructure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

class CopyPlacedBlocksTest {

    /**
     * Shared source position; the other tests place blocks at x offsets from it.
     */
    private static final BlockPos POS = new BlockPos(2, 64, 4);

    @Test
    void aPlankPlacedByHandLandsAtTheCopyOnFlatDryGroundFarAway() {
        TestGame game = new TestGame();
        assertTrue(game.place(Blocks.OAK_PLANKS, POS));

        CopierStructure structure = game.structure();
        BlockPos copy = structure.toCopyPos(POS);
        assertEquals(Blocks.OAK_PLANKS, game.level.m_8055_(copy).m_60734_());
        int dx = Math.abs(copy.m_123341_() - POS.m_123341_());
        int dz = Math.abs(copy.m_123343_() - POS.m_123343_());
        // Each horizontal offset must be between 80 and 180 inclusive, so the copy is neither next
        // to the source nor unbounded.
        assertTrue(dx >= 80 && dx <= 180 && dz >= 80 && dz <= 180, copy.toString());
        // The block below the copy must pass m_60804_, and its fluid must pass m_76178_, which
        // together mean flat, dry ground.
        assertTrue(game.level.m_8055_(copy.m_7495_()).m_60804_(game.level, copy.m_7495_()));
        assertTrue(game.level.m_6425_(copy.m_7495_()).m_76178_());
        assertEquals(1, structure.getPlacedBlockCount());
    }

    @Test
    void doorsAndBedsAreCopiedWholeAndSignsGetACreepyMessage() {
        TestGame game = new TestGame();
        BlockPos door = POS;
        // Offsets of 3 and 6 from POS keep the door, bed and sign, and their copies, from
        // overlapping.
        BlockPos bed = POS.m_122030_(3);
        BlockPos sign = POS.m_122030_(6);
        game.place(Blocks.OAK_DOOR, door);
        game.place(Blocks.RED_BED, bed);
        game.place(Blocks.OAK_SIGN, sign);
        CopierStructure structure = game.structure();

        BlockPos doorCopy = structure.toCopyPos(door);
        // Both halves of the door must exist at the copy, the lower half at the copy position and
        // the upper half above it.
        assertEquals(DoubleBlockHalf.LOWER, game.level.m_8055_(doorCopy).m_61143_(DoorBlock.f_52730_));
        assertEquals(DoubleBlockHalf.UPPER, game.level.m_8055_(doorCopy.m_7494_()).m_61143_(DoorBlock.f_52730_));

        BlockPos bedCopy = structure.toCopyPos(bed);
        // The copied bed state equals the source state. Stepping from the copy in the bed's facing
        // direction must reach the head part.
        assertEquals(game.level.m_8055_(bed), game.level.m_8055_(bedCopy));
        BlockPos headCopy = bedCopy.m_121945_(game.level.m_8055_(bed).m_61143_(BedBlock.f_54117_));
        assertEquals(BedPart.HEAD, game.level.m_8055_(headCopy).m_61143_(BedBlock.f_49440_));

        SignBlockEntity copiedSign = assertInstanceOf(SignBlockEntity.class, game.level.m_7702_(structure.toCopyPos(sign)));
        String first = copiedSign.m_277142_().getMessage(0).getString();
        // The first line must be one of five accepted openings, so any of them passes.
        assertTrue(List.of("I SAW YOU", "THIS IS NOT", "I BUILT", "YOU COPIED", "LOOK OVER").contains(first), first);
        // The bed is recorded on the structure with its source position, not its copy position.
        assertTrue(structure.isBedPlaced());
        assertEquals(bed, structure.getBedPos());
    }

    @Test
    void whatStandsAtTheCopyIsClearedAndCraftingTableAndFurnaceAreCounted() {
        TestGame game = new TestGame();
        game.place(Blocks.OAK_PLANKS, POS);
        BlockPos next = POS.m_122030_(1);
        BlockPos nextCopy = game.structure().toCopyPos(next);
        // A block is set at the copy of next before the crafting table is placed, to show that
        // copying overwrites it.
        game.level.m_46597_(nextCopy, Blocks.f_50050_.m_49966_());

        game.place(Blocks.f_50091_, next);
        game.place(Blocks.f_50094_, POS.m_122030_(2));

        assertEquals(Blocks.f_50091_, game.level.m_8055_(nextCopy).m_60734_());
        assertTrue(game.structure().isCraftingTablePlaced());
        assertTrue(game.structure().isFurnacePlaced());
        // Three placements give a count of 3, including the crafting table and the furnace.
        assertEquals(3, game.structure().getPlacedBlockCount());
    }

    @Test
    void blocksNotPlacedFromAHeldBlockItemAreNotCopied() {
        TestGame game = new TestGame();
        // Planks are held while a different block is placed, and this mismatch must skip copying.
        game.hold(Blocks.OAK_PLANKS.asItem());
        game.player.f_8941_.place(POS, Blocks.f_50091_.m_49966_());
        // With an empty hand the second placement is not copied either.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.player.f_8941_.place(POS.m_122030_(2), Blocks.OAK_PLANKS.m_49966_());

        assertEquals(Blocks.f_50091_, game.level.m_8055_(POS).m_60734_());
        // No structure is created at all, not merely a structure with an empty copy.
        assertTrue(CopierSavedData.get(game.level).getStructures().isEmpty());
    }
}
