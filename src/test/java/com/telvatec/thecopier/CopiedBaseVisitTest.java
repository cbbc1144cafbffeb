/*
 * Follows a player who goes to the copied base. Staying there past 95 ticks sends them back near
 * the source anchor with a warning title, and leaves a chest near the base holding a banishment
 * book. Opening that chest moves the player to the nether and records an escape house 50 to 100
 * blocks away in persisted data. Stepping onto the house returns them to the overworld and clears
 * the banishment flag, and after that the chest no longer sends them.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.structures.CopierStructure;
import com.telvatec.thecopier.structures.InvitationChestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

class CopiedBaseVisitTest {

    private static double distance(TestGame game, BlockPos pos) {
        // The square root of the m_123331_ value gives the player's distance to pos in blocks.
        return Math.sqrt(game.player.m_20183_().m_123331_(pos));
    }

    @Test
    void stayingAtTheCopiedBaseSendsThePlayerBackAndLeavesTheBanishmentChest() {
        TestGame game = new TestGame();
        // A row of three planks is enough to create the structure, so a copy anchor exists.
        game.placeRow(Blocks.OAK_PLANKS, 3, 4);
        CopierStructure structure = game.structure();
        BlockPos base = structure.getCopyAnchor();

        game.moveTo(base);
        // The player is still at the base after 95 ticks and back home by 105, so the trigger
        // falls between them.
        game.tick(95);
        assertTrue(distance(game, base) < 2.0D);
        game.tick(10);

        assertTrue(distance(game, structure.getSourceAnchor()) < 4.0D, game.player.m_20183_().toString());
        assertTrue(game.titles().contains("Leave my base alone."));
        // Searches 12 blocks around the base horizontally and 5 vertically, using the helper in
        // InvitationChestTest.
        ChestBlockEntity chest = InvitationChestTest.chestNear(game.level, base, 12);
        assertNotNull(chest);
        assertTrue(InvitationChestHelper.isBanishmentBookForStructure(chest.m_8020_(0), structure));
        assertTrue(structure.hasPlayerLeftCopiedBaseAfterFirstVisit());
    }

    @Test
    void theBanishmentChestSendsThePlayerToTheNetherOnceAndTheEscapeHouseBringsThemBack() {
        TestGame game = new TestGame();
        game.placeRow(Blocks.OAK_PLANKS, 3, 4);
        // An ordinary chest at the source is opened first to show that normal chests still open
        // and do not banish.
        game.place(Blocks.f_50087_, new BlockPos(6, 64, 4));
        CopierStructure structure = game.structure();
        game.moveTo(structure.getCopyAnchor());
        game.tick(105);
        ChestBlockEntity banishmentChest = InvitationChestTest.chestNear(game.level, structure.getCopyAnchor(), 12);

        game.player.f_8941_.useItemOn(new BlockPos(6, 64, 4), Direction.UP);
        assertEquals(new BlockPos(6, 64, 4), game.player.f_8941_.openedChest);
        game.player.f_8941_.useItemOn(banishmentChest.pos, Direction.UP);

        Level nether = game.player.m_9236_();
        assertEquals(Level.f_46429_, nether.m_46472_());
        // The block under the player must be Blocks.f_50080_, and the one above must pass
        // m_60795_, the same check used for cleared copies.
        assertSame(Blocks.f_50080_, nether.m_8055_(game.player.m_20183_().m_7495_()).m_60734_());
        assertTrue(nether.m_8055_(game.player.m_20183_().m_7494_()).m_60795_());
        CompoundTag persisted = game.player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // The house position is rebuilt from three persisted integer keys. It must be 50 to 100
        // blocks away and below y 127, the same bound applied to the player.
        BlockPos house = new BlockPos(persisted.m_128451_("thecopier_banishment_escape_x"), persisted.m_128451_("thecopier_banishment_escape_y"), persisted.m_128451_("thecopier_banishment_escape_z"));
        double houseDistance = distance(game, house);
        assertTrue(houseDistance >= 50.0D && houseDistance <= 100.0D, "house at " + house);
        assertTrue(game.player.m_20183_().m_123342_() < 127 && house.m_123342_() < 127, "under the nether's roof: " + game.player.m_20183_() + ", house at " + house);
        // The house chest is two blocks along z from the house and holds a book titled The Exit.
        // The column at offset (3, 3), heights 0 to 7, must contain Blocks.f_50174_ somewhere.
        ChestBlockEntity houseChest = (ChestBlockEntity) nether.m_7702_(house.m_7918_(0, 0, 2));
        assertEquals("The Exit", houseChest.m_8020_(0).m_41783_().m_128461_("title"));
        assertTrue(java.util.stream.IntStream.rangeClosed(0, 7).anyMatch(dy -> nether.m_8055_(house.m_7918_(3, dy, 3)).m_60713_(Blocks.f_50174_)));

        // Standing on the house position for one tick is the trigger for the return.
        game.moveTo(house);
        game.tick(1);

        assertEquals(Level.f_46428_, game.player.m_9236_().m_46472_());
        assertTrue(distance(game, structure.getSourceAnchor()) < 4.0D);
        assertFalse(persisted.m_128441_("thecopier_active_banishment"));
        assertTrue(game.titles().contains("You found the way out."));
        // Using the banishment chest again leaves the player in the overworld, so it sends them to
        // the nether only once.
        game.player.f_8941_.useItemOn(banishmentChest.pos, Direction.UP);
        assertEquals(Level.f_46428_, game.player.m_9236_().m_46472_());
    }
}
