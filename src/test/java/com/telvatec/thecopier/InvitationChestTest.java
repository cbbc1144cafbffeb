/*
 * Checks when and where the invitation chest appears. On the builder path, a structure of 50
 * blocks gets a chest near its source anchor once a day has passed, along with a title. The chest
 * holds an invitation book and a map flagged as a destination with the copy's x coordinate.
 * Picking up the book unlocks the render distance back to its earlier value. On the settler path,
 * a bed, crafting table and furnace lead to a chest 4 to 6 blocks from the bed after three days,
 * but not after two.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.structures.CopierStructure;
import com.telvatec.thecopier.structures.InvitationChestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class InvitationChestTest {

    /**
     * Scans a square of side 2 * radius + 1 around center, five blocks up and down, and returns
     * the first chest in x, then z, then y order, or null if none is found.
     */
    static ChestBlockEntity chestNear(Level level, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -5; dy <= 5; dy++) {
                    if (level.m_7702_(center.m_7918_(dx, dy, dz)) instanceof ChestBlockEntity chest) {
                        return chest;
                    }
                }
            }
        }
        return null;
    }

    @Test
    void builderPathLeavesTheInvitationWithMapAndTitleAndCarryingTheBookUnlocks() {
        TestGame game = new TestGame();
        game.client.f_91066_.m_231984_().m_231514_(12);
        game.placeRow(Blocks.OAK_PLANKS, 10, 4);
        game.tick(1);
        // A second row of 40 brings the structure to 50 blocks before the day passes.
        game.placeRow(Blocks.OAK_PLANKS, 40, 6);
        game.tick(1);
        CopierStructure structure = game.structure();
        // No chest exists on day zero.
        assertNull(chestNear(game.level, structure.getSourceAnchor(), 12));

        game.level.m_8615_(24000L);
        game.tick(1);

        ChestBlockEntity chest = chestNear(game.level, structure.getSourceAnchor(), 12);
        assertNotNull(chest);
        ItemStack book = chest.m_8020_(0);
        assertTrue(InvitationChestHelper.isInvitationBookForStructure(book, structure));
        CompoundTag map = chest.m_8020_(1).m_41783_();
        assertTrue(chest.m_8020_(1).m_150930_(Items.f_42573_));
        assertTrue(map.m_128471_(InvitationChestHelper.DESTINATION_MAP_FLAG));
        assertEquals(structure.getCopyAnchor().m_123341_(), map.m_128451_(InvitationChestHelper.COPY_X_TAG));
        assertTrue(game.titles().contains("I left you a present..."));
        // The fear lock of 2 still holds while the chest waits to be opened.
        assertEquals(2, game.client.f_91066_.m_231984_().m_231551_());

        // Adding the book to the inventory and ticking once unlocks the distance and restores 12.
        game.player.m_150109_().m_36054_(book);
        game.tick(1);
        assertTrue(structure.isRenderDistanceUnlocked());
        assertEquals(12, game.client.f_91066_.m_231984_().m_231551_());
    }

    @Test
    void settlerPathLeavesTheChestNearTheBedAfterThreeDays() {
        TestGame game = new TestGame();
        BlockPos bed = new BlockPos(2, 64, 8);
        game.place(Blocks.RED_BED, bed);
        game.place(Blocks.f_50091_, new BlockPos(5, 64, 8));
        game.place(Blocks.f_50094_, new BlockPos(7, 64, 8));
        game.placeRow(Blocks.OAK_PLANKS, 7, 4);
        game.tick(1);
        // Day two has no chest but day three does, so the settler chest needs three days.
        game.level.m_8615_(2 * 24000L);
        game.tick(1);
        assertNull(chestNear(game.level, bed, 5));

        game.level.m_8615_(3 * 24000L);
        game.tick(1);

        ChestBlockEntity chest = chestNear(game.level, bed, 5);
        assertNotNull(chest);
        double distance = Math.sqrt(chest.pos.m_123331_(bed));
        // The square root of m_123331_ gives the chest's distance from the bed, which must be 4 to
        // 6.
        assertTrue(distance >= 4.0D && distance <= 6.0D, "chest at " + chest.pos);
        assertTrue(InvitationChestHelper.isInvitationBookForStructure(chest.m_8020_(0), game.structure()));
    }
}
