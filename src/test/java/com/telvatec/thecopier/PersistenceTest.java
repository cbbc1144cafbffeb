/*
 * Checks that CopierSavedData carries structures through a server save into a fresh TestGame. It
 * also checks that an older save holding only a few keys still loads, with defaults for the
 * missing ones.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.structures.CopierStructure;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class PersistenceTest {

    @Test
    void structuresAndTheirStateSurviveASaveAndReload() {
        TestGame game = new TestGame();
        BlockPos bed = new BlockPos(2, 64, 8);
        game.place(Blocks.RED_BED, bed);
        game.placeRow(Blocks.OAK_PLANKS, 10, 4);
        game.tick(1);
        CopierStructure before = game.structure();

        // A new TestGame built from the saved data loads the structure back from disk form.
        CopierStructure after = CopierSavedData.get(new TestGame(game.server.save()).level).getStructures().get(0);

        assertEquals(before.getPlayerId(), after.getPlayerId());
        assertEquals(before.getSourceAnchor(), after.getSourceAnchor());
        assertEquals(before.getCopyAnchor(), after.getCopyAnchor());
        // The bed plus ten planks make 11 placed blocks, enough to trigger fear on day 0.
        assertEquals(11, after.getPlacedBlockCount());
        assertTrue(after.isFearTriggered());
        assertEquals(0L, after.getFearTriggeredDay());
        assertTrue(after.isBedPlaced());
        assertEquals(bed, after.getBedPos());
    }

    @Test
    void anOlderSaveWithoutTheNewerKeysLoadsWithTheirDefaults() {
        // Only playerId, copyX, radius and baseTeleportTriggered are written, so every other field
        // must come from its default.
        CompoundTag old = new CompoundTag();
        old.m_128362_("playerId", UUID.randomUUID());
        old.m_128405_("copyX", 120);
        old.m_128405_("radius", 64);
        old.m_128379_("baseTeleportTriggered", true);
        ListTag list = new ListTag();
        list.add(old);
        CompoundTag data = new CompoundTag();
        data.m_128365_("structures", list);
        Map<String, CompoundTag> save = new HashMap<>();
        // The key joins the overworld name and DATA_NAME, the form under which this save is looked
        // up.
        save.put("minecraft:overworld/" + CopierSavedData.DATA_NAME, data);

        CopierStructure loaded = CopierSavedData.get(new TestGame(save).level).getStructures().get(0);

        // The missing copy y and z read as 0.
        assertEquals(new BlockPos(120, 0, 0), loaded.getCopyAnchor());
        // The older baseTeleportTriggered flag comes back as the first-return flag for the copied
        // base.
        assertTrue(loaded.isCopiedBaseFirstReturnTriggered());
        assertFalse(loaded.isAlternateDimensionTriggered());
        assertTrue(loaded.isWatcherRespawnArmed());
        // The two time fields default to -1 and the cooldown defaults to 0.
        assertEquals(-1L, loaded.getFearTriggeredDay());
        assertEquals(-1L, loaded.getCopiedBaseRevisitStartTime());
        assertEquals(0L, loaded.getWatcherCooldownUntil());
    }
}
