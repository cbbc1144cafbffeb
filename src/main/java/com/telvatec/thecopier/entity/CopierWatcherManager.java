/*
 * Runs a per-tick watcher sequence and a banishment sequence for the player whose base a
 * CopierStructure has copied. tick finds that player, measures their distance to the copy anchor,
 * spawns or removes a watcher mob with redstone torches around it, and sends warnings that grow
 * stronger as the player gets closer. Once the copied base is reached, it times the player's stay
 * there and sends them back to the source base. All progress is kept in flags on CopierStructure,
 * and each change is followed by m_77762_ on CopierSavedData. A separate path triggered from a
 * chest moves the player to another dimension, builds a small escape house there and stores the
 * way home in the player's persisted tag. tickActiveBanishment reads that tag each tick until the
 * player stands near the house.
 */
package com.telvatec.thecopier.entity;

import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.structures.CopierStructure;
import com.telvatec.thecopier.structures.InvitationChestHelper;
import com.telvatec.thecopier.util.ModMessages;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class CopierWatcherManager {
    /**
     * Distance bands are measured from the player to the copy anchor. Beyond SPAWN_DISTANCE any
     * watcher is removed, and a new one only spawns between RESPAWN_DISTANCE and SPAWN_DISTANCE,
     * that is from 36 to 64 blocks. VANISH_DISTANCE is measured to the watcher itself, not to the
     * anchor.
     */
    private static final double SPAWN_DISTANCE = 64.0D;
    private static final double VANISH_DISTANCE = 14.0D;
    private static final double RESPAWN_DISTANCE = 36.0D;
    /**
     * Number of ticks added to the current game time when the watcher vanishes; tick will not
     * spawn another watcher before that time.
     */
    private static final int RESPAWN_COOLDOWN = 100;

    /**
     * Being within 12 blocks of the copy anchor counts as being in the copied base. On the first
     * visit, staying that close for 100 ticks triggers the return teleport.
     */
    private static final double BASE_REACHED_DISTANCE = 12.0D;
    private static final int BASE_REVISIT_TELEPORT_DELAY_TICKS = 100;

    /**
     * Warning thresholds measured to the copy anchor. FINAL_WARNING_DISTANCE is the smaller value,
     * so a player walking in gets the first message before the second.
     */
    private static final double WARNING_DISTANCE = 26.0D;
    private static final double FINAL_WARNING_DISTANCE = 20.0D;

    /**
     * Warnings wait until the watcher's f_19797_ counter reaches this value, so they do not appear
     * on the same tick the watcher does.
     */
    private static final int WATCHER_MESSAGE_GRACE_TICKS = 20;
    /**
     * Zombies are spread at 30° steps (PI/6), so 12 of them go once around the circle. The radius
     * for each zombie is drawn between the min and max below.
     */
    private static final int FORCED_ZOMBIE_COUNT = 12;
    private static final int ZOMBIE_MIN_RADIUS = 8;
    private static final int ZOMBIE_MAX_RADIUS = 16;
    /**
     * The escape house search tries rings of radius 56, 72 and 88; the step is 16, and the next
     * value, 104, is past 96. A player within 6 blocks of the stored house position counts as
     * having reached it.
     */
    private static final int ESCAPE_BUILDING_MIN_DISTANCE = 56;
    private static final int ESCAPE_BUILDING_MAX_DISTANCE = 96;
    private static final double ESCAPE_BUILDING_REACHED_DISTANCE = 6.0D;

    /**
     * Keys in the player's persisted tag that carry an active banishment from tick to tick.
     * storeActiveBanishment writes all nine together, and tickActiveBanishment removes all nine
     * together on escape.
     */
    private static final String ACTIVE_BANISHMENT_TAG = "thecopier_active_banishment";
    private static final String BANISHMENT_RETURN_DIM_TAG = "thecopier_banishment_return_dim";
    private static final String BANISHMENT_SOURCE_X_TAG = "thecopier_banishment_source_x";
    private static final String BANISHMENT_SOURCE_Y_TAG = "thecopier_banishment_source_y";
    private static final String BANISHMENT_SOURCE_Z_TAG = "thecopier_banishment_source_z";
    private static final String BANISHMENT_TARGET_DIM_TAG = "thecopier_banishment_target_dim";
    private static final String BANISHMENT_ESCAPE_X_TAG = "thecopier_banishment_escape_x";
    private static final String BANISHMENT_ESCAPE_Y_TAG = "thecopier_banishment_escape_y";
    private static final String BANISHMENT_ESCAPE_Z_TAG = "thecopier_banishment_escape_z";

    /**
     * The player is looked up by the structure's player UUID among this level's players only, so a
     * player in another level counts as absent.
     */
    public static void tick(ServerLevel level, CopierStructure structure) {
        BlockPos basePos = structure.getCopyAnchor();

        ServerPlayer player = level.m_6907_().stream()
                .filter(p -> p.m_20148_().equals(structure.getPlayerId()))
                .findFirst()
                .orElse(null);

        // With no player present, any watcher is removed together with its torches and both
        // warning flags are reset, so a later approach starts the sequence over.
        if (player == null) {
            Entity watcher = getWatcher(level, structure);

            if (watcher != null) {
                removeWatcherTorches(level, watcher.m_20183_());
                watcher.m_146870_();
                structure.setWatcherUuid(null);
                structure.setWatcherWarningSent(false);
                structure.setWatcherFinalWarningSent(false);
                CopierSavedData.get(level).m_77762_();
            }

            return;
        }

        Entity watcher = getWatcher(level, structure);
        // m_123331_ yields a squared distance, as the squared comparison in tickActiveBanishment
        // shows, so the root is taken before comparing against the plain distance constants.
        double distToBase = Math.sqrt(player.m_20183_().m_123331_(basePos));

        // On first arrival within 12 blocks, the arrival time is recorded and the revisit timer
        // starts now, so tickCopiedBaseRevisit counts 100 ticks from this tick. Any watcher is
        // removed. Returning right after saving means the revisit logic first runs on the next
        // tick.
        if (!structure.hasPlayerReachedCopiedBase() && distToBase <= BASE_REACHED_DISTANCE) {
            structure.setPlayerReachedCopiedBase(true);
            structure.setPlayerReachedCopiedBaseTime(level.m_46467_());
            structure.setPlayerLeftCopiedBaseAfterFirstVisit(false);
            structure.setCopiedBaseRevisitStartTime(level.m_46467_());

            if (watcher != null) {
                removeWatcherTorches(level, watcher.m_20183_());
                watcher.m_146870_();
                structure.setWatcherUuid(null);
                structure.setWatcherWarningSent(false);
                structure.setWatcherFinalWarningSent(false);
            }

            CopierSavedData.get(level).m_77762_();
            return;
        }

        // Once the base has been reached, the watcher logic below never runs again for this
        // structure.
        if (structure.hasPlayerReachedCopiedBase()) {
            tickCopiedBaseRevisit(level, player, structure, distToBase);
            return;
        }

        if (distToBase > SPAWN_DISTANCE) {
            if (watcher != null) {
                removeWatcherTorches(level, watcher.m_20183_());
                watcher.m_146870_();
                structure.setWatcherUuid(null);
                structure.setWatcherWarningSent(false);
                structure.setWatcherFinalWarningSent(false);
                CopierSavedData.get(level).m_77762_();
            }
            return;
        }

        // While a watcher exists, its motion is zeroed every tick and it mirrors the player. The
        // seen flag makes sendRenderDistanceLock go out only once per structure.
        if (watcher instanceof Mob mob) {
            mob.m_20256_(Vec3.f_82478_);
            syncWatcherToPlayer(mob, player);
            if (!structure.isWatcherSeen()) {
                ModMessages.sendRenderDistanceLock(player, 1);
                structure.setWatcherSeen(true);
                CopierSavedData.get(level).m_77762_();
            }

            double distToWatcher = Math.sqrt(player.m_20280_(mob));

            // If the player is already within 20 blocks when the grace time passes, both warnings
            // fire on the same tick. Each warning is sent once per watcher, because spawning and
            // removal reset both flags.
            if (mob.f_19797_ >= WATCHER_MESSAGE_GRACE_TICKS) {
                if (distToBase <= WARNING_DISTANCE && !structure.isWatcherWarningSent()) {
                    ModMessages.showCenteredMessage(player,
                            "...Stop!!!.",
                            "",
                            10, 40, 10);
                    structure.setWatcherWarningSent(true);
                    CopierSavedData.get(level).m_77762_();
                }

                if (distToBase <= FINAL_WARNING_DISTANCE && !structure.isWatcherFinalWarningSent()) {
                    ModMessages.showCenteredMessage(player,
                            "Turn back now.",
                            "You do not belong here.",
                            10, 40, 10);
                    structure.setWatcherFinalWarningSent(true);
                    CopierSavedData.get(level).m_77762_();
                }
            }

            // When the player gets within 14 blocks of the watcher, the code forces night, spawns
            // zombies once per structure, plays the vanish effects and removes the watcher with a
            // cooldown. For example, a watcher removed at game time 5000 cannot respawn before
            // 5100.
            if (distToWatcher <= VANISH_DISTANCE) {
                ensureNight(level);

                if (!structure.isInvestigationZombiesSpawned()) {
                    spawnInvestigationZombies(level, player, structure);
                    structure.setInvestigationZombiesSpawned(true);
                    CopierSavedData.get(level).m_77762_();
                }

                ModMessages.showCenteredMessage(player,
                        "You've been warned.....",
                        "",
                        10, 40, 10);

                removeWatcherTorches(level, mob.m_20183_());

                level.m_8767_(
                        ParticleTypes.f_123762_,
                        mob.m_20185_(),
                        mob.m_20186_() + 1.0D,
                        mob.m_20189_(),
                        30,
                        0.35D, 0.6D, 0.35D, 0.02D
                );

                level.m_8767_(
                        ParticleTypes.f_123746_,
                        mob.m_20185_(),
                        mob.m_20186_() + 1.0D,
                        mob.m_20189_(),
                        20,
                        0.25D, 0.5D, 0.25D, 0.01D
                );

                level.m_5594_(
                        null,
                        mob.m_20183_(),
                        SoundEvents.f_11852_,
                        SoundSource.HOSTILE,
                        1.5F,
                        0.8F
                );

                player.m_6330_(SoundEvents.f_11852_, SoundSource.HOSTILE, 0.9F, 0.8F);

                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false, true));

                mob.m_146870_();
                structure.setWatcherUuid(null);
                structure.setWatcherWarningSent(false);
                structure.setWatcherFinalWarningSent(false);
                structure.setWatcherCooldownUntil(level.m_46467_() + RESPAWN_COOLDOWN);

                CopierSavedData.get(level).m_77762_();
            }

            return;
        }

        // With no watcher, spawning needs three things: the cooldown has passed, the armed flag is
        // set, and the player is 36 to 64 blocks from the anchor. spawnWatcher clears the armed
        // flag, and no code in this class sets it back to true.
        if (level.m_46467_() < structure.getWatcherCooldownUntil()) {
            return;
        }

        if (!structure.isWatcherRespawnArmed()) {
            return;
        }

        if (distToBase >= RESPAWN_DISTANCE && distToBase <= SPAWN_DISTANCE) {
            spawnWatcher(level, structure, player);
        }
    }

    /**
     * Runs only after the first arrival, and uses -1 in the revisit start time to mean no timer is
     * running. Outside 12 blocks, it marks that the player left and stops the timer, saving only
     * if a value changed. Inside before the first return, it starts or checks the timer. After the
     * first return, it only keeps retrying the chest and keeps the timer cleared.
     */
    private static void tickCopiedBaseRevisit(ServerLevel level,
                                              ServerPlayer player,
                                              CopierStructure structure,
                                              double distToBase) {
        boolean changed = false;

        if (distToBase > BASE_REACHED_DISTANCE) {
            if (!structure.hasPlayerLeftCopiedBaseAfterFirstVisit()) {
                structure.setPlayerLeftCopiedBaseAfterFirstVisit(true);
                changed = true;
            }

            if (structure.getCopiedBaseRevisitStartTime() != -1L) {
                structure.setCopiedBaseRevisitStartTime(-1L);
                changed = true;
            }

            if (changed) {
                CopierSavedData.get(level).m_77762_();
            }

            return;
        }

        if (!structure.isCopiedBaseFirstReturnTriggered()) {
            long firstVisitStartTime = structure.getCopiedBaseRevisitStartTime();
            // On re-entry after leaving, the timer starts now and counting begins on the next
            // tick. For example, entering at game time 2000 leads to the teleport at the first
            // tick at or after 2100.
            if (firstVisitStartTime < 0L) {
                structure.setCopiedBaseRevisitStartTime(level.m_46467_());
                CopierSavedData.get(level).m_77762_();
                return;
            }

            if (level.m_46467_() - firstVisitStartTime >= BASE_REVISIT_TELEPORT_DELAY_TICKS) {
                teleportPlayerBackToSourceBase(level, player, structure);

                structure.setCopiedBaseFirstReturnTriggered(true);
                structure.setPlayerLeftCopiedBaseAfterFirstVisit(true);
                structure.setCopiedBaseRevisitStartTime(-1L);

                // The result of placeBanishmentChest is stored, so a failed placement is tried
                // again by the branch below on later ticks.
                if (!structure.isBanishmentChestPlaced()) {
                    boolean chestPlaced = InvitationChestHelper.placeBanishmentChest(level, structure);
                    structure.setBanishmentChestPlaced(chestPlaced);
                }

                CopierSavedData.get(level).m_77762_();
            }

            return;
        }

        if (!structure.isBanishmentChestPlaced()) {
            boolean chestPlaced = InvitationChestHelper.placeBanishmentChest(level, structure);
            structure.setBanishmentChestPlaced(chestPlaced);
            changed = true;
        }

        if (structure.getCopiedBaseRevisitStartTime() != -1L) {
            structure.setCopiedBaseRevisitStartTime(-1L);
            changed = true;
        }

        if (changed) {
            CopierSavedData.get(level).m_77762_();
        }
    }

    /**
     * Turns the mob to face the player's eye height and copies crouching, pose and several player
     * states so the watcher mirrors them. Yaw is the angle from m_14136_(dz, dx), converted from
     * radians to degrees, minus 90. Pitch is the negated angle of the height difference over the
     * horizontal distance. The AI-related calls run first so that nothing else steers the mob.
     */
    private static void syncWatcherToPlayer(Mob mob, ServerPlayer player) {
        mob.m_21557_(true);
        mob.m_6710_(null);
        mob.m_21561_(false);

        double dx = player.m_20185_() - mob.m_20185_();
        double dz = player.m_20189_() - mob.m_20189_();
        double dy = player.m_20188_() - mob.m_20188_();

        double horizontal = Math.sqrt(dx * dx + dz * dz);

        float yRotToPlayer = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        float xRotToPlayer = (float) -(Mth.m_14136_(dy, horizontal) * (180.0D / Math.PI));

        mob.m_146922_(yRotToPlayer);
        mob.m_5616_(yRotToPlayer);
        mob.m_5618_(yRotToPlayer);
        mob.m_146926_(xRotToPlayer);

        // Each of these fields takes the matching rotation value that was just written, so both
        // stored copies of the rotation agree.
        mob.f_19859_ = mob.m_146908_();
        mob.f_20886_ = mob.m_6080_();
        mob.f_20884_ = mob.f_20883_;
        mob.f_19860_ = mob.m_146909_();

        boolean crouching = player.m_6047_();
        mob.m_20260_(crouching);
        mob.m_20124_(crouching ? Pose.CROUCHING : Pose.STANDING);

        mob.m_6210_();
        mob.m_6858_(player.m_20142_());
        mob.m_20282_(player.m_6069_());
        mob.m_6842_(player.m_20145_());

        mob.f_20916_ = player.f_20916_;
        mob.f_20919_ = player.f_20919_;

        // Health follows the player but never drops below 1 or rises above the mob's own m_21233_
        // value. For example, a player value of 0.5 gives 1, and 30 against a mob maximum of 20
        // gives 20.
        mob.m_21153_(Math.max(1.0F, Math.min(mob.m_21233_(), player.m_21223_())));
    }

    /**
     * Uses the first structure whose player id matches. If there is no structure or no live
     * watcher, nothing happens. Otherwise it sets the swing fields directly and sends entity event
     * byte 4 through the level.
     */
    public static void makeWatcherSwing(ServerLevel level, ServerPlayer player) {
        CopierStructure structure = CopierSavedData.get(level).getStructures().stream()
                .filter(s -> player.m_20148_().equals(s.getPlayerId()))
                .findFirst()
                .orElse(null);

        if (structure == null) {
            return;
        }

        Entity watcher = getWatcher(level, structure);
        if (watcher instanceof Mob mob) {
            mob.m_21011_(InteractionHand.MAIN_HAND, true);
            mob.f_20911_ = true;
            mob.f_20913_ = 0;
            mob.f_20912_ = InteractionHand.MAIN_HAND;
            level.m_7605_(mob, (byte) 4);
        }
    }

    /**
     * Returns null both when no watcher UUID is stored and when the lookup finds no entity for it.
     */
    private static Entity getWatcher(ServerLevel level, CopierStructure structure) {
        UUID uuid = structure.getWatcherUuid();
        return uuid == null ? null : level.m_8791_(uuid);
    }

    /**
     * The watcher is placed 6 blocks along x and z from the copy anchor, at the block centre
     * (+0.5), with both rotations at 0, and the torches are built around that same spot. The
     * structure's placed block count is recorded at spawn time. If the entity cannot be created,
     * no structure state changes.
     */
    private static void spawnWatcher(ServerLevel level, CopierStructure structure, ServerPlayer player) {
        BlockPos spawnPos = structure.getCopyAnchor().m_7918_(6, 0, 6);
        WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(level);

        if (watcher == null) {
            return;
        }

        watcher.m_7678_(
                spawnPos.m_123341_() + 0.5D,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5D,
                0.0F,
                0.0F
        );

        watcher.m_20225_(true);
        watcher.m_21530_();

        watcher.setCopiedPlayerId(player.m_20148_());
        watcher.m_21557_(true);

        level.m_7967_(watcher);

        placeWatcherTorches(level, spawnPos);

        structure.setWatcherUuid(watcher.m_20148_());
        structure.setWatcherWarningSent(false);
        structure.setWatcherFinalWarningSent(false);
        structure.setWatcherRespawnArmed(false);
        structure.setLastWatcherSpawnPlacedBlockCount(structure.getPlacedBlockCount());
        CopierSavedData.get(level).m_77762_();
    }

    /**
     * Tries four positions, each two blocks from the centre through its own offset call.
     * tryPlaceRedstoneTorch silently skips any position where no usable height is found.
     */
    private static void placeWatcherTorches(ServerLevel level, BlockPos center) {
        tryPlaceRedstoneTorch(level, center.m_122013_(2));
        tryPlaceRedstoneTorch(level, center.m_122020_(2));
        tryPlaceRedstoneTorch(level, center.m_122030_(2));
        tryPlaceRedstoneTorch(level, center.m_122025_(2));
    }

    private static void tryPlaceRedstoneTorch(ServerLevel level, BlockPos pos) {
        BlockPos torchPos = findTorchPlacementPos(level, pos);
        if (torchPos == null) {
            return;
        }

        BlockState torchState = Blocks.f_50174_.m_49966_();
        if (!torchState.m_60710_(level, torchPos)) {
            return;
        }

        level.m_46597_(torchPos, torchState);
    }

    /**
     * Returns the first of 25 heights, scanning from 12 above to 12 below, where the block and the
     * one over it both pass m_247087_ and the torch passes m_60710_. Returns null if no height
     * qualifies.
     */
    private static BlockPos findTorchPlacementPos(ServerLevel level, BlockPos origin) {
        // Scan downwards for a spot with two free blocks where a torch can survive
        for (int yOffset = 12; yOffset >= -12; yOffset--) {
            BlockPos groundPos = origin.m_7918_(0, yOffset, 0);
            BlockPos torchPos = groundPos.m_7494_();

            if (level.m_8055_(torchPos).m_247087_() && level.m_8055_(torchPos.m_7494_()).m_247087_()) {
                BlockState torchState = Blocks.f_50174_.m_49966_();
                if (torchState.m_60710_(level, torchPos)) {
                    return torchPos;
                }
            }
        }

        return null;
    }

    /**
     * Uses the same four offsets as placeWatcherTorches, but around whatever point it is given;
     * callers pass the watcher's current position.
     */
    private static void removeWatcherTorches(ServerLevel level, BlockPos center) {
        tryRemoveRedstoneTorch(level, center.m_122013_(2));
        tryRemoveRedstoneTorch(level, center.m_122020_(2));
        tryRemoveRedstoneTorch(level, center.m_122030_(2));
        tryRemoveRedstoneTorch(level, center.m_122025_(2));
    }

    /**
     * Removes only the highest matching torch found between 12 above and 12 below, then returns.
     */
    private static void tryRemoveRedstoneTorch(ServerLevel level, BlockPos pos) {
        for (int yOffset = 12; yOffset >= -12; yOffset--) {
            BlockPos check = pos.m_7918_(0, yOffset, 0);

            if (level.m_8055_(check).m_60713_(Blocks.f_50174_)) {
                level.m_7471_(check, false);
                return;
            }
        }
    }

    /**
     * Acts once per structure: the triggered flag, set after the teleport call, blocks any second
     * dimension move even when the teleport fell back to the source base.
     */
    public static void initiateAlternativeDimensionFromChest(ServerLevel level, ServerPlayer player, CopierStructure structure) {
        if (structure.isAlternateDimensionTriggered()) {
            return;
        }

        teleportPlayerToAnotherDimension(level, player, structure);

        structure.setAlternateDimensionTriggered(true);

        CopierSavedData.get(level).m_77762_();
    }

    /**
     * Proceeds only when all of these hold: the active flag is set, the player is in a
     * ServerLevel, the level name matches the stored target (an empty stored name skips this
     * check), and the player is within 6 blocks of the house, which is the squared value 36
     * checked against m_123331_. Any failed check leaves the banishment active, to be checked
     * again next tick.
     */
    public static void tickActiveBanishment(ServerPlayer player) {
        CompoundTag persisted = getPersistedPlayerData(player);
        if (!persisted.m_128471_(ACTIVE_BANISHMENT_TAG)) {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        String targetDim = persisted.m_128461_(BANISHMENT_TARGET_DIM_TAG);
        if (!targetDim.isEmpty() && !level.m_46472_().m_135782_().toString().equals(targetDim)) {
            return;
        }

        BlockPos escapePos = new BlockPos(
                persisted.m_128451_(BANISHMENT_ESCAPE_X_TAG),
                persisted.m_128451_(BANISHMENT_ESCAPE_Y_TAG),
                persisted.m_128451_(BANISHMENT_ESCAPE_Z_TAG)
        );

        if (player.m_20183_().m_123331_(escapePos) > ESCAPE_BUILDING_REACHED_DISTANCE * ESCAPE_BUILDING_REACHED_DISTANCE) {
            return;
        }

        String returnDimName = persisted.m_128461_(BANISHMENT_RETURN_DIM_TAG);
        // If the stored name does not parse or that level is not loaded, f_46428_ is used. If
        // neither is available, the method returns and the banishment stays active.
        ResourceKey<Level> returnKey = dimensionKeyFromString(returnDimName, Level.f_46428_);
        ServerLevel returnLevel = player.m_20194_().m_129880_(returnKey);
        if (returnLevel == null) {
            returnLevel = player.m_20194_().m_129880_(Level.f_46428_);
        }

        if (returnLevel == null) {
            return;
        }

        BlockPos sourceAnchor = new BlockPos(
                persisted.m_128451_(BANISHMENT_SOURCE_X_TAG),
                persisted.m_128451_(BANISHMENT_SOURCE_Y_TAG),
                persisted.m_128451_(BANISHMENT_SOURCE_Z_TAG)
        );

        // The return spot is searched near the stored source anchor, not near where the player was
        // before banishment.
        BlockPos returnPos = findSafeReturnPosNear(returnLevel, sourceAnchor);
        player.m_8999_(
                returnLevel,
                returnPos.m_123341_() + 0.5D,
                returnPos.m_123342_(),
                returnPos.m_123343_() + 0.5D,
                player.m_146908_(),
                player.m_146909_()
        );
        player.f_19789_ = 0.0F;

        // Clearing all nine keys makes the first check fail on later ticks, so the return happens
        // only once.
        persisted.m_128473_(ACTIVE_BANISHMENT_TAG);
        persisted.m_128473_(BANISHMENT_RETURN_DIM_TAG);
        persisted.m_128473_(BANISHMENT_SOURCE_X_TAG);
        persisted.m_128473_(BANISHMENT_SOURCE_Y_TAG);
        persisted.m_128473_(BANISHMENT_SOURCE_Z_TAG);
        persisted.m_128473_(BANISHMENT_TARGET_DIM_TAG);
        persisted.m_128473_(BANISHMENT_ESCAPE_X_TAG);
        persisted.m_128473_(BANISHMENT_ESCAPE_Y_TAG);
        persisted.m_128473_(BANISHMENT_ESCAPE_Z_TAG);

        player.m_6330_(SoundEvents.f_11852_, SoundSource.HOSTILE, 0.9F, 0.8F);
        ModMessages.showCenteredMessage(player,
                "You found the way out.",
                "It will remember that.",
                10, 60, 20);
    }

    /**
     * Steps run in a set order. The landing area is cleared first, then the house is built at a
     * separate spot, and the banishment is stored before the move so that tickActiveBanishment
     * finds it. If no different dimension is available, the player is sent back to the source base
     * instead.
     */
    private static void teleportPlayerToAnotherDimension(ServerLevel level,
                                                         ServerPlayer player,
                                                         CopierStructure structure) {
        ServerLevel targetLevel = findTargetDimension(level);

        if (targetLevel == null || targetLevel == level) {
            teleportPlayerBackToSourceBase(level, player, structure);
            return;
        }

        BlockPos teleportPos = findDimensionalTeleportPos(level, targetLevel, player);
        prepareSafeDimensionalLanding(targetLevel, teleportPos);

        // The house position is searched at least 56 blocks from the landing, and its ground is
        // prepared before building so the house stands on a cleared pad.
        BlockPos escapeBuildingPos = findEscapeBuildingPos(targetLevel, teleportPos);
        prepareSafeDimensionalLanding(targetLevel, escapeBuildingPos);
        buildEscapeBuilding(targetLevel, escapeBuildingPos);
        storeActiveBanishment(player, level, targetLevel, structure, escapeBuildingPos);

        player.m_8999_(
                targetLevel,
                teleportPos.m_123341_() + 0.5D,
                teleportPos.m_123342_(),
                teleportPos.m_123343_() + 0.5D,
                player.m_146908_(),
                player.m_146909_()
        );
        player.f_19789_ = 0.0F;

        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false, true));
        player.m_6330_(SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 0.6F);

        ModMessages.showCenteredMessage(player,
                "You opened what I left.",
                "Find the small house if you want out.",
                10, 80, 20);
    }

    /**
     * Tries three level keys in a fixed order, skipping the current one and any level that is not
     * loaded. For example, from f_46428_ the first candidate is f_46429_. It returns null only
     * when every lookup it tries finds nothing.
     */
    private static ServerLevel findTargetDimension(ServerLevel currentLevel) {
        ResourceKey<Level> currentKey = currentLevel.m_46472_();

        if (!currentKey.equals(Level.f_46429_)) {
            ServerLevel nether = currentLevel.m_7654_().m_129880_(Level.f_46429_);
            if (nether != null) {
                return nether;
            }
        }

        if (!currentKey.equals(Level.f_46428_)) {
            ServerLevel overworld = currentLevel.m_7654_().m_129880_(Level.f_46428_);
            if (overworld != null) {
                return overworld;
            }
        }

        if (!currentKey.equals(Level.f_46430_)) {
            return currentLevel.m_7654_().m_129880_(Level.f_46430_);
        }

        return null;
    }

    /**
     * Player x and z are multiplied by the dimension scale and clamped to ±29,999,800 before the
     * ring search. For example, x = 800 with scale 1/8 gives 100.
     */
    private static BlockPos findDimensionalTeleportPos(ServerLevel sourceLevel,
                                                       ServerLevel targetLevel,
                                                       ServerPlayer player) {
        double scale = getDimensionCoordinateScale(sourceLevel.m_46472_(), targetLevel.m_46472_());

        int x = Mth.m_14045_(Mth.m_14107_(player.m_20185_() * scale), -29_999_800, 29_999_800);
        int z = Mth.m_14045_(Mth.m_14107_(player.m_20189_() * scale), -29_999_800, 29_999_800);

        BlockPos safeSpot = findExistingSafeTeleportSpot(targetLevel, x, z);
        if (safeSpot != null) {
            return safeSpot;
        }

        // The fallback Y is the larger of 64 and m_5736_ + 16, kept between 4 above the bottom
        // (m_141937_) and 6 below m_151558_. The caller then builds a floor and clears space
        // around it.
        int fallbackY = Mth.m_14045_(
                Math.max(64, targetLevel.m_5736_() + 16),
                targetLevel.m_141937_() + 4,
                targetLevel.m_151558_() - 6
        );

        return new BlockPos(x, fallbackY, z);
    }

    /**
     * Only the pair f_46428_ to f_46429_ (scale 1/8) and its reverse (scale 8) change coordinates;
     * every other pair keeps scale 1.
     */
    private static double getDimensionCoordinateScale(ResourceKey<Level> sourceKey, ResourceKey<Level> targetKey) {
        if (sourceKey.equals(Level.f_46428_) && targetKey.equals(Level.f_46429_)) {
            return 1.0D / 8.0D;
        }

        if (sourceKey.equals(Level.f_46429_) && targetKey.equals(Level.f_46428_)) {
            return 8.0D;
        }

        return 1.0D;
    }

    /**
     * Searches square rings of radius 0 to 12 around the centre column, up to 625 columns in all:
     * the centre first, then 8 × r columns for each ring r. In each column the scan runs from 4
     * above the heightmap top, clamped to the range, down to minY, and the first safe feet
     * position wins. minY sits 2 above the bottom so the floor block below it is still inside the
     * level.
     */
    private static BlockPos findExistingSafeTeleportSpot(ServerLevel level, int centerX, int centerZ) {
        int minY = level.m_141937_() + 2;
        int maxY = Math.min(level.m_151558_(), level.m_141937_() + level.m_143344_()) - 3;

        for (int radius = 0; radius <= 12; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // Only check the outer ring of the current radius
                    if (radius > 0 && Math.abs(dx) != radius && Math.abs(dz) != radius) {
                        continue;
                    }

                    int x = centerX + dx;
                    int z = centerZ + dz;

                    BlockPos heightPos = level.m_5452_(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                            new BlockPos(x, minY, z)
                    );

                    int startY = Mth.m_14045_(heightPos.m_123342_() + 4, minY, maxY);
                    for (int y = startY; y >= minY; y--) {
                        BlockPos feetPos = new BlockPos(x, y, z);
                        if (isSafeTeleportFeet(level, feetPos)) {
                            return feetPos;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * The floor block must pass m_60804_. The feet and head blocks must pass m_247087_, and the
     * fluid state at both must pass m_76178_.
     */
    private static boolean isSafeTeleportFeet(ServerLevel level, BlockPos feetPos) {
        BlockPos floorPos = feetPos.m_7495_();
        BlockPos headPos = feetPos.m_7494_();

        BlockState floorState = level.m_8055_(floorPos);
        BlockState feetState = level.m_8055_(feetPos);
        BlockState headState = level.m_8055_(headPos);

        return floorState.m_60804_(level, floorPos)
                && feetState.m_247087_()
                && headState.m_247087_()
                && level.m_6425_(feetPos).m_76178_()
                && level.m_6425_(headPos).m_76178_();
    }

    /**
     * Lays a 5x5 floor (25 cells) one below the feet and clears a 3x3 space four blocks tall (36
     * cells). Any block that is f_50752_ is left untouched in both steps.
     */
    private static void prepareSafeDimensionalLanding(ServerLevel level, BlockPos feetPos) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos floorPos = feetPos.m_7918_(dx, -1, dz);
                if (!level.m_8055_(floorPos).m_60713_(Blocks.f_50752_)) {
                    level.m_7731_(floorPos, Blocks.f_50080_.m_49966_(), 3);
                }
            }
        }

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 3; dy++) {
                    BlockPos airPos = feetPos.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(airPos).m_60713_(Blocks.f_50752_)) {
                        level.m_7731_(airPos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    /**
     * Moves the player to 40 blocks above the highest heightmap point around the source anchor and
     * applies an effect for 200 ticks. The chest flag is set true whatever placeBanishmentChest
     * returns.
     */
    private static void teleportPlayerAboveSourceBase(ServerLevel level,
                                                      ServerPlayer player,
                                                      CopierStructure structure) {
        BlockPos topPos = findHighestPointNearSourceBase(level, structure);
        BlockPos teleportPos = topPos.m_6630_(40);

        player.m_8999_(
                level,
                teleportPos.m_123341_() + 0.5D,
                teleportPos.m_123342_(),
                teleportPos.m_123343_() + 0.5D,
                player.m_146908_(),
                player.m_146909_()
        );

        player.f_19789_ = 0.0F;

        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0, false, false, true));

        ModMessages.showCenteredMessage(player,
                "Get out of my base",
                "I made this first",
                10, 60, 20);

        if (!structure.isBanishmentChestPlaced()) {
            InvitationChestHelper.placeBanishmentChest(level, structure);
            structure.setBanishmentChestPlaced(true);
        }
    }

    /**
     * Scans (2r+1)² columns around the source anchor. Only a strictly higher column replaces the
     * current best, so on a tie the earlier column, with lower dx and then lower dz, is kept.
     * Starting from Integer.MIN_VALUE means the first column always replaces the anchor.
     */
    private static BlockPos findHighestPointNearSourceBase(ServerLevel level, CopierStructure structure) {
        BlockPos anchor = structure.getSourceAnchor();
        int scanRadius = structure.getRadius();

        BlockPos best = anchor;
        int bestY = Integer.MIN_VALUE;

        for (int dx = -scanRadius; dx <= scanRadius; dx++) {
            for (int dz = -scanRadius; dz <= scanRadius; dz++) {
                BlockPos test = anchor.m_7918_(dx, 0, dz);
                BlockPos top = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, test);

                if (top.m_123342_() > bestY) {
                    bestY = top.m_123342_();
                    best = top;
                }
            }
        }

        return best;
    }

    /**
     * Used both when the first-visit timer runs out and when no other dimension can be found.
     */
    private static void teleportPlayerBackToSourceBase(ServerLevel level,
                                                       ServerPlayer player,
                                                       CopierStructure structure) {
        BlockPos returnPos = findSafeReturnPosNear(level, structure.getSourceAnchor());
        player.m_8999_(
                level,
                returnPos.m_123341_() + 0.5D,
                returnPos.m_123342_(),
                returnPos.m_123343_() + 0.5D,
                player.m_146908_(),
                player.m_146909_()
        );

        player.f_19789_ = 0.0F;
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false, true));
        player.m_6330_(SoundEvents.f_11852_, SoundSource.HOSTILE, 0.9F, 0.7F);

        ModMessages.showCenteredMessage(player,
                "Leave my base alone.",
                "I left something there for later.",
                10, 70, 20);
    }

    /**
     * Prefers the ring search. The fallback is one above the heightmap top at the anchor, and that
     * spot is prepared so it always has a floor and open space.
     */
    private static BlockPos findSafeReturnPosNear(ServerLevel level, BlockPos anchor) {
        BlockPos safeSpot = findExistingSafeTeleportSpot(level, anchor.m_123341_(), anchor.m_123343_());
        if (safeSpot != null) {
            return safeSpot;
        }

        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, anchor);
        BlockPos fallback = surface.m_7494_();
        prepareSafeDimensionalLanding(level, fallback);
        return fallback;
    }

    /**
     * Dimension names are stored as strings so dimensionKeyFromString can parse them back. The
     * source anchor is stored, not the player's position.
     */
    private static void storeActiveBanishment(ServerPlayer player,
                                              ServerLevel returnLevel,
                                              ServerLevel targetLevel,
                                              CopierStructure structure,
                                              BlockPos escapeBuildingPos) {
        CompoundTag persisted = getPersistedPlayerData(player);
        persisted.m_128379_(ACTIVE_BANISHMENT_TAG, true);
        persisted.m_128359_(BANISHMENT_RETURN_DIM_TAG, returnLevel.m_46472_().m_135782_().toString());
        persisted.m_128405_(BANISHMENT_SOURCE_X_TAG, structure.getSourceAnchor().m_123341_());
        persisted.m_128405_(BANISHMENT_SOURCE_Y_TAG, structure.getSourceAnchor().m_123342_());
        persisted.m_128405_(BANISHMENT_SOURCE_Z_TAG, structure.getSourceAnchor().m_123343_());
        persisted.m_128359_(BANISHMENT_TARGET_DIM_TAG, targetLevel.m_46472_().m_135782_().toString());
        persisted.m_128405_(BANISHMENT_ESCAPE_X_TAG, escapeBuildingPos.m_123341_());
        persisted.m_128405_(BANISHMENT_ESCAPE_Y_TAG, escapeBuildingPos.m_123342_());
        persisted.m_128405_(BANISHMENT_ESCAPE_Z_TAG, escapeBuildingPos.m_123343_());
    }

    /**
     * Writing the sub-tag back under the same key ties the returned object to the player data, so
     * later edits to it are kept there.
     */
    private static CompoundTag getPersistedPlayerData(ServerPlayer player) {
        CompoundTag playerData = player.getPersistentData();
        CompoundTag persisted = playerData.m_128469_(Player.PERSISTED_NBT_TAG);
        playerData.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        return persisted;
    }

    /**
     * A null result from parsing gives the fallback key instead of an error.
     */
    private static ResourceKey<Level> dimensionKeyFromString(String name, ResourceKey<Level> fallback) {
        ResourceLocation location = ResourceLocation.m_135820_(name);
        if (location == null) {
            return fallback;
        }

        return ResourceKey.m_135785_(Registries.f_256858_, location);
    }

    /**
     * Tries 12 directions 30° apart on each of three radii, 36 candidates in all, and returns the
     * first safe spot. If none is found it tries one spot offset +56 in both x and z, and if that
     * is not safe either it returns that raw offset at the landing height.
     */
    private static BlockPos findEscapeBuildingPos(ServerLevel level, BlockPos landingPos) {
        for (int radius = ESCAPE_BUILDING_MIN_DISTANCE; radius <= ESCAPE_BUILDING_MAX_DISTANCE; radius += 16) {
            for (int i = 0; i < 12; i++) {
                double angle = (Math.PI / 6.0D) * i;
                int x = landingPos.m_123341_() + Mth.m_14107_(Math.cos(angle) * radius);
                int z = landingPos.m_123343_() + Mth.m_14107_(Math.sin(angle) * radius);
                BlockPos safeSpot = findExistingSafeTeleportSpot(level, x, z);
                if (safeSpot != null) {
                    return safeSpot;
                }
            }
        }

        int fallbackX = landingPos.m_123341_() + ESCAPE_BUILDING_MIN_DISTANCE;
        int fallbackZ = landingPos.m_123343_() + ESCAPE_BUILDING_MIN_DISTANCE;
        BlockPos safeSpot = findExistingSafeTeleportSpot(level, fallbackX, fallbackZ);
        return safeSpot != null ? safeSpot : landingPos.m_7918_(ESCAPE_BUILDING_MIN_DISTANCE, 0, ESCAPE_BUILDING_MIN_DISTANCE);
    }

    /**
     * Builds on a 9x9 footprint from -4 to 4: a floor at -1, walls on the outer ring up to dy 4, a
     * roof at dy 5 and a hollow 7x7 inside. The doorway at dz -4 covers dx -1 to 1 and dy 0 to 2,
     * an opening three wide and three tall.
     */
    private static void buildEscapeBuilding(ServerLevel level, BlockPos centerFeetPos) {
        BlockState floorState = Blocks.f_152589_.m_49966_();
        BlockState wallState = Blocks.f_152594_.m_49966_();
        BlockState airState = Blocks.f_50016_.m_49966_();

        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                setUnlessBedrock(level, centerFeetPos.m_7918_(dx, -1, dz), floorState);
                for (int dy = 0; dy <= 5; dy++) {
                    BlockPos pos = centerFeetPos.m_7918_(dx, dy, dz);
                    boolean edge = Math.abs(dx) == 4 || Math.abs(dz) == 4;
                    boolean roof = dy == 5;
                    boolean doorway = dz == -4 && Math.abs(dx) <= 1 && dy <= 2;
                    if (doorway) {
                        setUnlessBedrock(level, pos, airState);
                    } else if (edge || roof) {
                        setUnlessBedrock(level, pos, wallState);
                    } else {
                        setUnlessBedrock(level, pos, airState);
                    }
                }
            }
        }

        // The chest goes two blocks toward +z from the centre, on the far side from the doorway.
        // The book is put in slot 0, then the chest is marked changed and a block update is sent
        // with flag 3.
        BlockPos chestPos = centerFeetPos.m_7918_(0, 0, 2);
        setUnlessBedrock(level, chestPos, Blocks.f_50087_.m_49966_());
        BlockEntity blockEntity = level.m_7702_(chestPos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, createEscapeBuildingBook());
            chest.m_6596_();
            level.m_7260_(chestPos, level.m_8055_(chestPos), level.m_8055_(chestPos), 3);
        }

        // Torches go at the four inside corners (±3), just inside the walls at ±4. Each one passes
        // through findTorchPlacementPos, which may move it up or down.
        tryPlaceRedstoneTorch(level, centerFeetPos.m_7918_(-3, 0, -3));
        tryPlaceRedstoneTorch(level, centerFeetPos.m_7918_(3, 0, -3));
        tryPlaceRedstoneTorch(level, centerFeetPos.m_7918_(-3, 0, 3));
        tryPlaceRedstoneTorch(level, centerFeetPos.m_7918_(3, 0, 3));
    }

    /**
     * Every block write in the house and the landing pad is skipped on f_50752_ and uses flag 3.
     */
    private static void setUnlessBedrock(ServerLevel level, BlockPos pos, BlockState state) {
        if (!level.m_8055_(pos).m_60713_(Blocks.f_50752_)) {
            level.m_7731_(pos, state, 3);
        }
    }

    /**
     * The book tag holds a title, an author and one page stored as a JSON text string. The \n in
     * the Java literal becomes a line break in the page text.
     */
    private static ItemStack createEscapeBuildingBook() {
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("title", "The Exit");
        tag.m_128359_("author", "The Copier");

        ListTag pages = new ListTag();
        pages.add(StringTag.m_129297_("{\"text\":\"You found it.\n\nStand near this house and the world lets go.\"}"));
        tag.m_128365_("pages", pages);

        book.m_41751_(tag);
        return book;
    }

    private static void ensureNight(ServerLevel level) {
        // Jump forward to the start of the night unless it is already night
        long dayTime = level.m_46468_() % 24000L;
        // For example, day time 30000 gives a remainder of 6000 and a base of 24000, so the time
        // becomes 37000. A remainder of 14000 is left as it is.
        if (dayTime < 13000L || dayTime > 23000L) {
            long totalDayBase = level.m_46468_() - dayTime;
            level.m_8615_(totalDayBase + 13000L);
        }
    }

    /**
     * Tries twelve positions 30° apart around the copy anchor. Each radius is 8 plus a random draw
     * with bound 9 (16 − 8 + 1). The column top comes from the heightmap, and a position is
     * skipped unless both blocks above it are free, so fewer than 12 zombies may appear. Each
     * zombie is set up as an EVENT spawn and targets the player.
     */
    private static void spawnInvestigationZombies(ServerLevel level, ServerPlayer player, CopierStructure structure) {
        BlockPos center = structure.getCopyAnchor();

        for (int i = 0; i < FORCED_ZOMBIE_COUNT; i++) {
            double angle = (Math.PI / 6.0D) * i;
            int radius = ZOMBIE_MIN_RADIUS + level.f_46441_.m_188503_(ZOMBIE_MAX_RADIUS - ZOMBIE_MIN_RADIUS + 1);
            int x = center.m_123341_() + Mth.m_14107_(Math.cos(angle) * radius);
            int z = center.m_123343_() + Mth.m_14107_(Math.sin(angle) * radius);

            BlockPos ground = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, center.m_123342_(), z)
            );

            BlockPos spawnPos = ground.m_7494_();
            if (!level.m_8055_(spawnPos).m_247087_() || !level.m_8055_(spawnPos.m_7494_()).m_247087_()) {
                continue;
            }

            Zombie zombie = EntityType.f_20501_.m_20615_(level);
            if (zombie == null) {
                continue;
            }

            zombie.m_7678_(
                    spawnPos.m_123341_() + 0.5D,
                    spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5D,
                    level.f_46441_.m_188501_() * 360.0F,
                    0.0F
            );

            zombie.m_6518_(level, level.m_6436_(spawnPos), MobSpawnType.EVENT, null, null);
            zombie.m_6710_(player);
            zombie.m_21561_(true);
            level.m_7967_(zombie);
        }
    }
}
