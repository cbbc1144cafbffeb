/*
 * Finds or creates a player's copier structure in CopierSavedData and wraps it in a CopierSession.
 * When no nearby structure exists, pickCopyAnchor tries up to 180 random surface points 80 to 180
 * blocks from the source on each axis. It discards points failing isUsableAnchor and scores the
 * area around each remaining point with scoreCandidateArea. It returns the first ideal area,
 * otherwise the lowest-penalty usable one, otherwise the lowest-penalty one of any kind. A
 * thread-local flag lets callers mark block placements as internal; this class only stores and
 * reads it.
 */
package com.telvatec.thecopier.structures;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.data.CopierSavedData;

import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Manages copier structure instances.
 */
public class CopierSessionManager {
    // Thread-local flag marking placements made internally
    private static final ThreadLocal<Boolean> INTERNAL_PLACEMENT = ThreadLocal.withInitial(() -> false);

    /**
     * Reads the flag for the calling thread only; a thread that never set it sees false.
     */
    public static boolean isInternalPlacement() {
        return INTERNAL_PLACEMENT.get();
    }

    /**
     * The value stays set on this thread until it is set back to false, so every placement on the
     * thread in between reads as internal.
     */
    public static void setInternalPlacement(boolean value) {
        INTERNAL_PLACEMENT.set(value);
    }
    /**
     * Passed to each new structure as its radius, and also the largest distance findNearestSession
     * accepts.
     */
    private static final int SEARCH_RADIUS = 64;
    private static final int MIN_OFFSET = 80;
    private static final int MAX_OFFSET = 180;
    private static final int MAX_ANCHOR_ATTEMPTS = 180;
    private static final int TERRAIN_SCAN_RADIUS = 24;
    private static final int SAMPLE_STEP = 4;
    /**
     * Only isIdeal uses this limit; isUsable allows a variation of up to 4.
     */
    private static final int MAX_ALLOWED_HEIGHT_VARIATION = 2;
    private static final int MAX_WATER_SAMPLES = 0;
    private static final int MAX_BLOCKED_HEADROOM_SAMPLES = 1;
    private static final int MAX_NATURAL_OBSTRUCTION_SAMPLES = 3;
    private static final int HEIGHT_VARIATION_WEIGHT = 20;
    private static final int WATER_WEIGHT = 60;
    private static final int BLOCKED_HEADROOM_WEIGHT = 35;
    private static final int NATURAL_OBSTRUCTION_WEIGHT = 12;
    /**
     * A single unseeded generator is shared by all calls, so anchor choice differs from run to
     * run.
     */
    private static final Random RANDOM = new Random();
    
    private CopierSessionManager() {
    }
    
    /**
     * Get or create a copier structure for a player at a position.
     */
    public static CopierSession getOrCreate(ServerLevel level, UUID playerId, BlockPos sourcePos) {
        // Reuses the structure CopierSavedData reports near this source for this player; only when
        // none is found is a new anchor picked, stored and logged.
        CopierSavedData data = CopierSavedData.get(level);
        CopierStructure structure = data.findNearbyStructure(playerId, sourcePos);
        if (structure != null) {
            return new CopierSession(structure);
        }

        BlockPos copyAnchor = pickCopyAnchor(level, sourcePos);
        long createdGameTime = level.m_46467_();
        // Dividing the day-time ticks by 24000 gives a whole-day index, e.g. 50000 becomes 2.
        long createdDay = level.m_46468_() / 24000L;
        structure = new CopierStructure(playerId, sourcePos, copyAnchor, SEARCH_RADIUS, createdGameTime, createdDay);
        data.addStructure(structure);
        TheCopierMod.LOGGER.info("Created copier structure for player {} source={} copy={} radius={} createdDay={}", playerId, sourcePos, copyAnchor, SEARCH_RADIUS, createdDay);
        return new CopierSession(structure);
    }

    private static BlockPos pickCopyAnchor(ServerLevel level, BlockPos sourcePos) {
        BlockPos bestAnchor = null;
        AreaScore bestScore = null;
        BlockPos bestFallbackAnchor = null;
        AreaScore bestFallbackScore = null;

        for (int attempt = 0; attempt < MAX_ANCHOR_ATTEMPTS; attempt++) {
            int x = sourcePos.m_123341_() + randomSignedOffset();
            int z = sourcePos.m_123343_() + randomSignedOffset();
            BlockPos candidate = surfaceAnchor(level, x, z);
            if (!isUsableAnchor(level, candidate)) {
                continue;
            }

            AreaScore score = scoreCandidateArea(level, candidate, TERRAIN_SCAN_RADIUS);
            // Any candidate that passed isUsableAnchor is a fallback, whatever its score; ties
            // keep the earlier candidate.
            if (bestFallbackScore == null || score.totalPenalty() < bestFallbackScore.totalPenalty()) {
                bestFallbackAnchor = candidate;
                bestFallbackScore = score;
            }

            if (score.isUsable()) {
                if (bestScore == null || score.totalPenalty() < bestScore.totalPenalty()) {
                    bestAnchor = candidate;
                    bestScore = score;
                }

                // isIdeal is only checked after isUsable, and every ideal score also satisfies
                // isUsable, so the search stops at the first ideal area.
                if (score.isIdeal()) {
                    logAnchor("Selected ideal copy anchor", candidate, score);
                    return candidate;
                }
            }
        }

        // Reached only when no ideal area turned up in any of the attempts.
        if (bestAnchor != null && bestScore != null) {
            logAnchor("Using best scored copy anchor", bestAnchor, bestScore);
            return bestAnchor;
        }

        if (bestFallbackAnchor != null && bestFallbackScore != null) {
            logAnchor("Using least-bad copy anchor after strict flat scan", bestFallbackAnchor, bestFallbackScore);
            return bestFallbackAnchor;
        }

        // Reached only when every candidate failed isUsableAnchor; one more random point is
        // returned without any checks.
        BlockPos fallback = surfaceAnchor(level, sourcePos.m_123341_() + randomSignedOffset(), sourcePos.m_123343_() + randomSignedOffset());
        TheCopierMod.LOGGER.warn("Could not find a good copy area for source {}. Falling back to {}", sourcePos, fallback);
        return fallback;
    }

    private static void logAnchor(String prefix, BlockPos candidate, AreaScore score) {
        TheCopierMod.LOGGER.info(
            "{} {} with variation={}, waterSamples={}, blockedHeadroomSamples={}, naturalObstructionSamples={}, penalty={}",
            prefix,
            candidate,
            score.heightVariation,
            score.waterSamples,
            score.blockedHeadroomSamples,
            score.naturalObstructionSamples,
            score.totalPenalty()
        );
    }

    private static BlockPos surfaceAnchor(ServerLevel level, int x, int z) {
        // Leaves are ignored by this heightmap, so a tree canopy does not raise the anchor;
        // isUsableAnchor then expects this y itself to be empty with ground beneath it.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }

    private static boolean isUsableAnchor(ServerLevel level, BlockPos anchor) {
        // The anchor and the two blocks above it are read next, so y must lie strictly between
        // m_141937_()+1 and m_151558_()-3.
        if (anchor.m_123342_() <= level.m_141937_() + 1 || anchor.m_123342_() >= level.m_151558_() - 3) {
            return false;
        }

        BlockPos below = anchor.m_7495_();
        BlockState ground = level.m_8055_(anchor);
        BlockState feet = level.m_8055_(anchor.m_7494_());
        BlockState head = level.m_8055_(anchor.m_6630_(2));
        BlockState belowState = level.m_8055_(below);

        // The anchor and the two blocks above must pass m_60795_. The block below must fail it and
        // pass m_60804_. Neither the anchor nor the block below may hold fluid under the m_76178_
        // test.
        return ground.m_60795_()
            && feet.m_60795_()
            && head.m_60795_()
            && !belowState.m_60795_()
            && belowState.m_60804_(level, below)
            && level.m_6425_(anchor).m_76178_()
            && level.m_6425_(below).m_76178_();
    }

    private static AreaScore scoreCandidateArea(ServerLevel level, BlockPos anchor, int radius) {
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        int waterSamples = 0;
        int blockedHeadroomSamples = 0;
        int naturalObstructionSamples = 0;
        int samples = 0;

        // With radius 24 and step 4 the offsets are -24 to 24 in 13 steps, so each call takes 13 ×
        // 13 = 169 samples.
        for (int dx = -radius; dx <= radius; dx += SAMPLE_STEP) {
            for (int dz = -radius; dz <= radius; dz += SAMPLE_STEP) {
                int sampleX = anchor.m_123341_() + dx;
                int sampleZ = anchor.m_123343_() + dz;
                int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, sampleX, sampleZ);
                BlockPos sampleAnchor = new BlockPos(sampleX, surfaceY, sampleZ);
                BlockPos below = sampleAnchor.m_7495_();

                minY = Math.min(minY, surfaceY);
                maxY = Math.max(maxY, surfaceY);
                samples++;

                // MAX_WATER_SAMPLES is 0, so one sample with fluid at or under its surface makes
                // the area unusable.
                if (!level.m_6425_(below).m_76178_() || !level.m_6425_(sampleAnchor).m_76178_()) {
                    waterSamples++;
                }

                if (!hasHeadroom(level, sampleAnchor)) {
                    blockedHeadroomSamples++;
                }

                // A sample is counted once even if the block below, the surface and the block
                // above all match.
                if (isNaturalObstruction(level, below) || isNaturalObstruction(level, sampleAnchor) || isNaturalObstruction(level, sampleAnchor.m_7494_())) {
                    naturalObstructionSamples++;
                }
            }
        }

        // Height variation is the spread of surface heights; surfaces from 63 to 66 give 3, which
        // is usable but not ideal.
        return new AreaScore(maxY - minY, waterSamples, blockedHeadroomSamples, naturalObstructionSamples, samples);
    }

    private static boolean hasHeadroom(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60795_()
            && level.m_8055_(pos.m_7494_()).m_60795_()
            && level.m_8055_(pos.m_6630_(2)).m_60795_();
    }

    private static boolean isNaturalObstruction(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // A state counts if it is in either of the two tags, is one of the listed blocks, or
        // passes m_247087_.
        return state.m_204336_(BlockTags.f_13035_)
            || state.m_204336_(BlockTags.f_13106_)
            || state.m_60713_(Blocks.f_50571_)
            || state.m_60713_(Blocks.f_50570_)
            || state.m_60713_(Blocks.f_50130_)
            || state.m_60713_(Blocks.f_50128_)
            || state.m_60713_(Blocks.f_50191_)
            || state.m_60713_(Blocks.f_152538_)
            || state.m_60713_(Blocks.f_152539_)
            || state.m_60713_(Blocks.f_50704_)
            || state.m_60713_(Blocks.f_50653_)
            || state.m_60713_(Blocks.f_50702_)
            || state.m_60713_(Blocks.f_50703_)
            || state.m_247087_();
    }

    /**
     * Holds one area's sample tallies; a lower totalPenalty ranks a candidate higher.
     */
    private static final class AreaScore {
        private final int heightVariation;
        private final int waterSamples;
        private final int blockedHeadroomSamples;
        private final int naturalObstructionSamples;
        private final int samples;

        private AreaScore(int heightVariation, int waterSamples, int blockedHeadroomSamples, int naturalObstructionSamples, int samples) {
            this.heightVariation = heightVariation;
            this.waterSamples = waterSamples;
            this.blockedHeadroomSamples = blockedHeadroomSamples;
            this.naturalObstructionSamples = naturalObstructionSamples;
            this.samples = samples;
        }

        private boolean isUsable() {
            return heightVariation <= 4
                && waterSamples <= MAX_WATER_SAMPLES
                && blockedHeadroomSamples <= MAX_BLOCKED_HEADROOM_SAMPLES
                && naturalObstructionSamples <= MAX_NATURAL_OBSTRUCTION_SAMPLES;
        }

        private boolean isIdeal() {
            return heightVariation <= MAX_ALLOWED_HEIGHT_VARIATION
                && waterSamples == 0
                && blockedHeadroomSamples <= MAX_BLOCKED_HEADROOM_SAMPLES
                && naturalObstructionSamples <= 2;
        }

        /**
         * Since samples is always 169, it shifts every penalty equally and never changes the
         * ranking. E.g. variation 3, no water, 1 blocked and 2 obstructed gives 60 + 35 + 24 + 169
         * = 288.
         */
        private int totalPenalty() {
            return heightVariation * HEIGHT_VARIATION_WEIGHT
                + waterSamples * WATER_WEIGHT
                + blockedHeadroomSamples * BLOCKED_HEADROOM_WEIGHT
                + naturalObstructionSamples * NATURAL_OBSTRUCTION_WEIGHT
                + samples;
        }
    }

    private static int randomSignedOffset() {
        // nextInt(101) gives 0 to 100, so the magnitude ranges over 80 to 180 inclusive, and each
        // axis is offset by at least 80 blocks.
        int magnitude = MIN_OFFSET + RANDOM.nextInt(MAX_OFFSET - MIN_OFFSET + 1);
        return RANDOM.nextBoolean() ? magnitude : -magnitude;
    }
    
    /**
     * Find nearest session to a position.
     */
    public static CopierSession findNearestSession(ServerLevel level, BlockPos pos) {
        CopierSavedData data = CopierSavedData.get(level);
        CopierStructure nearest = null;
        double bestDist = Double.MAX_VALUE;
        
        for (CopierStructure structure : data.getStructures()) {
            double dist = structure.getSourceAnchor().m_123331_(pos);
            // The distance is compared with 64 × 64 = 4096, so it is treated as squared. A strict
            // less-than keeps the first structure on ties, and null is returned when none lies
            // within range.
            if (dist < bestDist && dist <= SEARCH_RADIUS * SEARCH_RADIUS) {
                bestDist = dist;
                nearest = structure;
            }
        }
        
        return nearest != null ? new CopierSession(nearest) : null;
    }
}
