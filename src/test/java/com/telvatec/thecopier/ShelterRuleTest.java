/*
 * Covers the shelter rule and the intro flow. The first login puts a guide book in slot 0 once and
 * marks that in persisted data. The game mode is forced back to survival after ticks and on
 * respawn. A block placed on day one without a shelter makes no structure, marks the player as
 * failed and sends the ban jumpscare. A failed player who logs in again is disconnected with the
 * shelter message after about 20 ticks. Fifty blocks placed before dawn count as a shelter, so
 * later blocks are copied.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.event.BanJumpscareScreen;
import com.telvatec.thecopier.network.BanJumpscarePacket;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ShelterRuleTest {

    private static final BlockPos POS = new BlockPos(2, 64, 4);

    /**
     * Reads the PERSISTED_NBT_TAG sub-tag of the player's persistent data, where the flags checked
     * here are stored.
     */
    private static CompoundTag persisted(ServerPlayer player) {
        return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /**
     * Disconnects the player, logs in as Tester again and replaces game.player with the new
     * player.
     */
    private static void relog(TestGame game) {
        game.player.f_8906_.m_9942_(Component.m_237113_("quit"));
        game.player = game.server.login("Tester");
    }

    @Test
    void firstLoginGivesTheGuideBookOnceAndSurvivalIsKeptThroughTicksRespawnAndDeath() {
        TestGame game = new TestGame();
        ItemStack book = game.player.m_150109_().m_8020_(0);
        assertTrue(book.m_150930_(Items.f_42615_));
        assertEquals("??????", book.m_41783_().m_128461_("title"));

        game.player.m_143403_(GameType.CREATIVE);
        game.tick(1);
        assertEquals(GameType.SURVIVAL, game.player.f_8941_.m_9290_());

        // After a relog slot 0 is empty, so the book is given only on the first login.
        relog(game);
        assertTrue(game.player.m_150109_().m_8020_(0).m_41619_());

        game.player.m_143403_(GameType.CREATIVE);
        // Respawning returns a new player, which must still be in survival and keep the intro book
        // flag.
        ServerPlayer reborn = game.server.respawn(game.player);
        assertEquals(GameType.SURVIVAL, reborn.f_8941_.m_9290_());
        assertTrue(persisted(reborn).m_128471_("thecopier_intro_book_given"));
    }

    @Test
    void aBlockPlacedOnDayOneWithoutShelterFailsThePlayerAndAFailedPlayerIsRejectedAtLogin() {
        TestGame game = new TestGame();
        // Setting the time to 24000 means the next block is placed on day one, with no shelter
        // built beforehand.
        game.level.m_8615_(24000L);

        game.place(Blocks.OAK_PLANKS, POS);
        assertTrue(CopierSavedData.get(game.level).getStructures().isEmpty());
        assertTrue(persisted(game.player).m_128471_("thecopier_shelter_failed"));
        game.tick(1);
        assertEquals(1, game.sent(BanJumpscarePacket.class).size());
        assertTrue(BanJumpscareScreen.isActive());

        relog(game);
        // The player is still connected after 19 ticks and disconnected after 2 more, so the
        // rejection lands on tick 20 or 21.
        game.tick(19);
        assertNull(game.player.f_8906_.disconnectReason);
        game.tick(2);
        assertEquals("You failed to build shelter before dawn. The world rejects you.", game.player.f_8906_.disconnectReason.getString());
        assertTrue(game.server.m_6846_().players.isEmpty());
    }

    @Test
    void fiftyBlocksBeforeDawnAreAShelterSoLaterBlocksAreCopied() {
        TestGame game = new TestGame();
        // Fifty blocks are placed on day zero before the clock moves to day one.
        game.placeRow(Blocks.OAK_PLANKS, 50, 4);
        game.level.m_8615_(24000L);

        game.place(Blocks.OAK_PLANKS, new BlockPos(0, 64, 6));

        assertFalse(persisted(game.player).m_128471_("thecopier_shelter_failed"));
        assertSame(Blocks.OAK_PLANKS, game.level.m_8055_(game.structure().toCopyPos(new BlockPos(0, 64, 6))).m_60734_());
    }
}
