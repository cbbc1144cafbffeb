/*
 * Keeps a per-level list of CopierStructure records and converts it to and from a compound tag
 * holding a list named "structures". get hands the storage call load, the no-argument constructor
 * and DATA_NAME; load rebuilds the list entry by entry and m_7176_ writes it back in the same
 * order.
 */
package com.telvatec.thecopier.data;

import com.telvatec.thecopier.structures.CopierStructure;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class CopierSavedData extends SavedData {
    public static final String DATA_NAME = "thecopier_structures";

    private final List<CopierStructure> structures = new ArrayList<>();

    public static CopierSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                CopierSavedData::load,
                CopierSavedData::new,
                DATA_NAME
        );
    }

    public static CopierSavedData load(CompoundTag tag) {
        CopierSavedData data = new CopierSavedData();
        // Type id 10 selects compound entries, so each element can be read with m_128728_ and
        // passed to CopierStructure.load.
        ListTag list = tag.m_128437_("structures", 10);

        for (int i = 0; i < list.size(); i++) {
            data.structures.add(CopierStructure.load(list.m_128728_(i)));
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();

        for (CopierStructure structure : structures) {
            list.add(structure.save());
        }

        tag.m_128365_("structures", list);
        return tag;
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the m_77762_ call that
     * addStructure makes.
     */
    public List<CopierStructure> getStructures() {
        return structures;
    }

    /**
     * Returns the first match in insertion order, or null; getPlayerId must be non-null because
     * equals is called on it.
     */
    public CopierStructure findNearbyStructure(UUID playerId, BlockPos sourcePos) {
        for (CopierStructure structure : structures) {
            if (structure.getPlayerId().equals(playerId) && structure.containsSourcePos(sourcePos)) {
                return structure;
            }
        }

        return null;
    }

    /**
     * Appends with no duplicate check, calls m_77762_, and returns the same instance.
     */
    public CopierStructure addStructure(CopierStructure structure) {
        structures.add(structure);
        m_77762_();
        return structure;
    }
}
