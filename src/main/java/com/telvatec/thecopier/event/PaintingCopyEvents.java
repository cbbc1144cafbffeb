/*
 * Mirrors paintings newly added to a server level into the copy area of the nearest copier
 * session. onEntityJoin filters out client levels, chunk loads and the mod's own placements, then
 * maps the source position through the session. tryCreatePainting walks candidatePositions in
 * order and keeps the first painting that passes its check, which is then tagged and added. A
 * shared internal-placement flag in CopierSessionManager is raised around that add so the copy's
 * own join event is ignored.
 */
package com.telvatec.thecopier.event;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.structures.CopierSession;
import com.telvatec.thecopier.structures.CopierSessionManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class PaintingCopyEvents {

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // Only fresh placements are copied: entities loaded from saved chunks and joins during the
        // mod's own placement are skipped.
        if (CopierSessionManager.isInternalPlacement() || event.loadedFromDisk()) {
            return;
        }

        Entity entity = event.getEntity();
        if (!(entity instanceof Painting painting)) {
            return;
        }

        // Copies carry this tag, so they are not copied in turn even when the flag is down.
        if (painting.getPersistentData().m_128471_("thecopier_internal")) {
            return;
        }

        BlockPos sourcePos = painting.m_20183_();
        // The source painting's facing is reused unchanged for the copy.
        Direction direction = painting.m_6350_();

        CopierSession session = CopierSessionManager.findNearestSession(level, sourcePos);
        if (session == null) {
            TheCopierMod.LOGGER.info("No copier session found for painting at {}", sourcePos);
            return;
        }

        // The session translates the source position into its copy area; the copy may still land
        // on a neighbour of this position.
        BlockPos baseCopyPos = session.toCopyPos(sourcePos);

        // The flag must be up before the copy is added, because adding it fires this handler
        // again; finally lowers it on every exit path, including the early return and exceptions.
        CopierSessionManager.setInternalPlacement(true);
        try {
            Holder<PaintingVariant> variant = painting.m_28554_();
            Painting copied = tryCreatePainting(level, baseCopyPos, direction, variant);

            if (copied == null) {
                TheCopierMod.LOGGER.info(
                        "Failed to place copied painting from {} near {} facing {}",
                        sourcePos,
                        baseCopyPos,
                        direction
                );
                return;
            }

            // Tagging happens before the add so the tag is already present when the copy's join
            // event fires.
            copied.getPersistentData().m_128379_("thecopier_internal", true);
            level.m_7967_(copied);

            TheCopierMod.LOGGER.info(
                    "Copied painting from {} to {} facing {}",
                    sourcePos,
                    copied.m_20183_(),
                    direction
            );
        } catch (Exception e) {
            TheCopierMod.LOGGER.error("Failed to copy painting from {}", sourcePos, e);
        } finally {
            CopierSessionManager.setInternalPlacement(false);
        }
    }

    /**
     * Returns the first candidate whose painting was built and passes m_7088_, or null if none of
     * the 15 candidates does.
     */
    private Painting tryCreatePainting(ServerLevel level, BlockPos basePos, Direction direction, Holder<PaintingVariant> variant) {
        for (BlockPos testPos : candidatePositions(basePos)) {
            Painting painting = createPainting(level, testPos, direction, variant);
            if (painting != null && painting.m_7088_()) {
                return painting;
            }
        }

        return null;
    }

    /**
     * Construction failures are logged and turned into null so the search moves on to the next
     * candidate instead of stopping.
     */
    private Painting createPainting(ServerLevel level, BlockPos pos, Direction direction, Holder<PaintingVariant> variant) {
        try {
            return new Painting(level, pos, direction, variant);
        } catch (Throwable t) {
            TheCopierMod.LOGGER.error("Could not create painting at {} facing {}", pos, direction, t);
            return null;
        }
    }

    /**
     * Order sets priority, because earlier entries win. The list holds the base, then the base
     * shifted by six offsets, then the first two of those offsets each combined with the other
     * four.
     */
    private BlockPos[] candidatePositions(BlockPos basePos) {
        return new BlockPos[]{
                basePos,
                basePos.m_7494_(),
                basePos.m_7495_(),
                basePos.m_122012_(),
                basePos.m_122019_(),
                basePos.m_122029_(),
                basePos.m_122024_(),
                basePos.m_7494_().m_122012_(),
                basePos.m_7494_().m_122019_(),
                basePos.m_7494_().m_122029_(),
                basePos.m_7494_().m_122024_(),
                basePos.m_7495_().m_122012_(),
                basePos.m_7495_().m_122019_(),
                basePos.m_7495_().m_122029_(),
                basePos.m_7495_().m_122024_()
        };
    }
}
