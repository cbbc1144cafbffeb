/*
 * Mirrors a player's building into a copied structure and drives a staged scare sequence through
 * Forge event handlers. Each manual block placement, axe strip or break near a player's structure
 * is repeated at the structure's copy position, with a shared internal-placement flag set around
 * the copy so the resulting events are ignored. Player ticks advance each structure through its
 * stages: a fear trigger after enough blocks, an invitation chest after a build or furnishing
 * goal, and a render-distance unlock once the invitation book is carried. Per-player flags live in
 * the persisted player tag and survive clones, while per-structure progress lives in
 * CopierSavedData.
 */
package com.telvatec.thecopier.event;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.entity.CopierWatcherManager;
import com.telvatec.thecopier.entity.WatcherMobHelper;
import com.telvatec.thecopier.structures.CopierSession;
import com.telvatec.thecopier.structures.CopierSessionManager;
import com.telvatec.thecopier.structures.CopierStructure;
import com.telvatec.thecopier.structures.InvitationChestHelper;
import com.telvatec.thecopier.util.ModMessages;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CopierEvents
{
    /**
     * Placed-block count at which a structure becomes eligible for the fear trigger in
     * onPlayerTick, subject to the per-player cooldown.
     */
    private static final int FEAR_TRIGGER_BLOCK_COUNT = 10;
    /**
     * Render distance sent to the client while any of the player's structures is fear-triggered
     * but not yet unlocked; also passed to FearEffects.trigger.
     */
    private static final int LOCKED_RENDER_DISTANCE = 2;
    /**
     * Minimum gap in day numbers between two fear triggers for the same player, counted across all
     * of that player's structures.
     */
    private static final long FEAR_COOLDOWN_DAYS = 5L;
    /**
     * Placed-block count that counts as a shelter, and also the count needed for the builder path
     * to the invitation chest.
     */
    private static final int SHELTER_MIN_BLOCK_COUNT = 50;
    /**
     * Bounds, in blocks, of the horizontal distance at which fake mining sounds are placed around
     * the player; both ends are inclusive.
     */
    private static final int MOCK_MINING_MIN_RADIUS = 7;
    private static final int MOCK_MINING_MAX_RADIUS = 14;
    /**
     * Base tick delays for the two delayed echoes; a random extra of up to 4 and 7 ticks is added
     * in playMockMiningEcho.
     */
    private static final int MOCK_MINING_FIRST_ECHO_DELAY_TICKS = 5;
    private static final int MOCK_MINING_SECOND_ECHO_DELAY_TICKS = 13;

    /**
     * Keys inside the persisted player tag, so these flags follow the player across death and
     * dimension clones via onPlayerClone.
     */
    private static final String PLAYER_LAST_FEAR_DAY_TAG = "thecopier_last_fear_day";
    private static final String PLAYER_INTRO_BOOK_GIVEN_TAG = "thecopier_intro_book_given";
    private static final String PLAYER_SHELTER_COMPLETED_TAG = "thecopier_shelter_completed";
    private static final String PLAYER_SHELTER_FAILED_TAG = "thecopier_shelter_failed";

    /**
     * One row is picked at random for each copied sign; every row needs exactly four strings
     * because copySignData reads indexes 0 to 3.
     */
    private static final String[][] CREEPY_SIGN_MESSAGES =
            {
                    {"I SAW YOU", "", "", ""},
                    {"THIS IS NOT", "YOUR HOUSE", "", ""},
                    {"I BUILT", "THIS FIRST", "", ""},
                    {"YOU COPIED", "ME", "", ""},
                    {"LOOK OVER", "THERE", "", ""}
            };

    /**
     * Copies a player's own block placement to the structure's copy position and updates the
     * structure's progress flags; placements made by the copier itself are skipped.
     */
    @SubscribeEvent
    public void onBlockPlace(BlockEvent.EntityPlaceEvent event)
    {
        if (!(event.getLevel() instanceof ServerLevel level))
        {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player))
        {
            return;
        }

        // Copying below places blocks in the level, which raises this event again; the internal
        // flag makes that nested event return here instead of copying endlessly.
        if (CopierSessionManager.isInternalPlacement())
        {
            return;
        }

        // Only placements whose block matches an item held in either hand count, so blocks placed
        // by other means are not copied or counted.
        if (!isManualPlayerBlockPlacement(event, player))
        {
            return;
        }

        // Fails the first placement made on day 1 or later without a 50-block structure; the
        // hasShelterFailed check stops this branch from repeating once the failed flag is set.
        if (shouldFailShelterRequirement(level, player) && !hasShelterFailed(player))
        {
            banAndKickForNoShelter(player);
            return;
        }

        BlockPos placedPos = event.getPos();
        BlockState placedState = event.getPlacedBlock();

        // The session is found or created for this player near placedPos, so the first placement
        // in a new area starts a new structure there.
        CopierSession session = CopierSessionManager.getOrCreate(level, player.m_20148_(), placedPos);
        BlockPos copyPos = session.toCopyPos(placedPos);
        CopierStructure structure = session.getStructure();

        // The flag must be cleared in the finally block; if copying threw and it stayed set, every
        // later place, break and strip event would be ignored.
        CopierSessionManager.setInternalPlacement(true);

        try
        {
            copyPlacedBlock(level, placedPos, copyPos, placedState);
        }
        finally
        {
            CopierSessionManager.setInternalPlacement(false);
        }

        // Counted after copying, so every manual placement adds one, including each half of a door
        // or bed placed in one action only once.
        structure.incrementPlacedBlockCount();
        // Starts as true, so the saved-data call at the end runs on every copied placement, not
        // only when a flag below flips.
        boolean changed = true;

        if (placedState.m_60734_() instanceof BedBlock)
        {
            if (!structure.isBedPlaced())
            {
                structure.setBedPlaced(true);
                changed = true;
            }

            // The bed position is recorded only once; later beds leave the first stored position
            // in place.
            if (structure.getBedPos() == null)
            {
                structure.setBedPos(placedPos);
                changed = true;
            }
        }

        if (placedState.m_60713_(Blocks.f_50091_) && !structure.isCraftingTablePlaced())
        {
            structure.setCraftingTablePlaced(true);
            changed = true;
        }

        if (placedState.m_60713_(Blocks.f_50094_) && !structure.isFurnacePlaced())
        {
            structure.setFurnacePlaced(true);
            changed = true;
        }

        // Checked here as well as on tick and login so the shelter flag is set on the placement
        // that brings a structure to 50 blocks.
        if (!isShelterRequirementCompleted(player) && playerHasBuiltShelter(level, player))
        {
            setShelterRequirementCompleted(player);
        }

        if (changed)
        {
            CopierSavedData.get(level).m_77762_();
        }
    }

    /**
     * Mirrors a break onto the copy only after the player has reached the copied base; before that
     * the copy keeps blocks the player removes from the original.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event)
    {
        if (!(event.getLevel() instanceof ServerLevel level))
        {
            return;
        }

        if (!(event.getPlayer() instanceof ServerPlayer player))
        {
            return;
        }

        if (CopierSessionManager.isInternalPlacement())
        {
            return;
        }

        BlockPos brokenPos = event.getPos();
        // Read before the break takes effect so the door, bed or sign handling and the echo sound
        // use the state being removed.
        BlockState brokenState = level.m_8055_(brokenPos);

        // Returns null when no structure of this player is near brokenPos, in which case the break
        // is not mirrored.
        CopierStructure structure = CopierSavedData.get(level).findNearbyStructure(player.m_20148_(), brokenPos);

        if (structure == null)
        {
            return;
        }

        if (!structure.hasPlayerReachedCopiedBase())
        {
            return;
        }

        // The echo plays before the copy is removed, so it uses the sound type of the state being
        // broken.
        playMockMiningEcho(level, player, structure, brokenPos, brokenState);

        BlockPos copyPos = structure.toCopyPos(brokenPos);

        CopierSessionManager.setInternalPlacement(true);

        try
        {
            breakCopiedBlock(level, brokenPos, copyPos, brokenState);
        }
        finally
        {
            CopierSessionManager.setInternalPlacement(false);
        }
    }

    /**
     * Mirrors axe stripping onto the copy by placing the stripped state at the copy position;
     * unlike breaks, this does not wait for the player to reach the copied base.
     */
    @SubscribeEvent
    public void onBlockToolModification(BlockEvent.BlockToolModificationEvent event)
    {
        if (!(event.getLevel() instanceof ServerLevel level))
        {
            return;
        }

        if (!(event.getPlayer() instanceof ServerPlayer player))
        {
            return;
        }

        if (CopierSessionManager.isInternalPlacement())
        {
            return;
        }

        // Simulated modifications only ask what the result would be, so nothing is copied for
        // them.
        if (event.isSimulated())
        {
            return;
        }

        if (!ToolActions.AXE_STRIP.equals(event.getToolAction()))
        {
            return;
        }

        // Null means the block has no stripped form, so there is nothing to copy.
        BlockState strippedState = AxeItem.getAxeStrippingState(event.getState());

        if (strippedState == null)
        {
            return;
        }

        BlockPos sourcePos = event.getPos();

        CopierStructure structure = CopierSavedData.get(level).findNearbyStructure(player.m_20148_(), sourcePos);

        if (structure == null)
        {
            return;
        }

        BlockPos copyPos = structure.toCopyPos(sourcePos);

        CopierSessionManager.setInternalPlacement(true);

        try
        {
            copyToolModifiedBlock(level, sourcePos, copyPos, strippedState);
        }
        finally
        {
            CopierSessionManager.setInternalPlacement(false);
        }
    }

    /**
     * Turns a right-click on the banishment chest into the start of the alternate-dimension
     * sequence once the first visit to the copied base is over.
     */
    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event)
    {
        // Forge raises this event once per hand; handling only the main hand keeps the sequence
        // from starting twice for one click.
        if (event.getHand() != InteractionHand.MAIN_HAND)
        {
            return;
        }

        if (!(event.getLevel() instanceof ServerLevel level))
        {
            return;
        }

        if (!(event.getEntity() instanceof ServerPlayer player))
        {
            return;
        }

        if (!(level.m_7702_(event.getPos()) instanceof ChestBlockEntity))
        {
            return;
        }

        CopierSavedData data = CopierSavedData.get(level);

        // A structure qualifies only after its first return was triggered, the player has left the
        // copied base since, the alternate dimension has not started, and the clicked chest is
        // that structure's banishment chest; the first match wins.
        for (CopierStructure structure : data.getStructures())
        {
            if (!structure.getPlayerId().equals(player.m_20148_()))
            {
                continue;
            }

            if (!structure.isCopiedBaseFirstReturnTriggered())
            {
                continue;
            }

            if (structure.isAlternateDimensionTriggered())
            {
                continue;
            }

            if (!structure.hasPlayerLeftCopiedBaseAfterFirstVisit())
            {
                continue;
            }

            if (!InvitationChestHelper.isBanishmentChestForStructure(level, event.getPos(), structure))
            {
                continue;
            }

            // Cancelling with SUCCESS stops the chest from opening normally while still reporting
            // the click as handled.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            CopierWatcherManager.initiateAlternativeDimensionFromChest(level, player, structure);
            return;
        }
    }

    /**
     * Restores a logging-in player's state: survival mode, disconnection for a failed shelter, the
     * starter book, the shelter flag and the client render-distance settings.
     */
    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (!(event.getEntity() instanceof ServerPlayer player))
        {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level))
        {
            return;
        }

        ensureSurvivalMode(player);

        // The failed check runs before the book is given, so a failed player is only scheduled to
        // be disconnected and gets nothing else here.
        if (hasShelterFailed(player))
        {
            disconnectFailedPlayerOnLogin(player);
            return;
        }

        ensureStarterGuideBook(player);

        if (!isShelterRequirementCompleted(player) && playerHasBuiltShelter(level, player))
        {
            setShelterRequirementCompleted(player);
        }

        // Players with no fear-triggered structure are asked to have a render distance of at least
        // 4.
        if (!hasAnyFearStartedStructure(level, player))
        {
            ModMessages.sendEnsureMinimumRenderDistance(player, 4);
        }

        if (hasAnyLockedStructure(level, player))
        {
            ModMessages.sendRenderDistanceLock(player, LOCKED_RENDER_DISTANCE);
        }
        else
        {
            ModMessages.sendRenderDistanceUnlock(player);
        }
    }

    /**
     * Copies the persisted sub-tag from the old player entity to the new one, so fear day, book
     * and shelter flags carry over; an empty sub-tag is skipped.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event)
    {
        CompoundTag original = event.getOriginal().getPersistentData();
        CompoundTag persisted = original.m_128469_(Player.PERSISTED_NBT_TAG);

        if (!persisted.m_128456_())
        {
            event.getEntity().getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted.m_6426_());
        }
    }

    /**
     * Runs once per tick for each server player, after the player's own update, and advances all
     * of that player's structures.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END)
        {
            return;
        }

        if (!(event.player instanceof ServerPlayer player))
        {
            return;
        }

        if (!(player.m_9236_() instanceof ServerLevel level))
        {
            return;
        }

        // Nearby watchers are refreshed every 10th tick of the player's tick counter rather than
        // every tick.
        if (player.f_19797_ % 10 == 0)
        {
            WatcherMobHelper.updateNearbyWatchers(level, player);
        }

        // Forces survival on every tick, so any other game mode lasts at most until the next tick.
        ensureSurvivalMode(player);

        CopierWatcherManager.tickActiveBanishment(player);

        if (!isShelterRequirementCompleted(player) && playerHasBuiltShelter(level, player))
        {
            setShelterRequirementCompleted(player);
        }

        CopierSavedData data = CopierSavedData.get(level);
        boolean changed = false;
        boolean fearTriggeredThisTick = false;

        // Day number from the level time: for example, a time of 30000 gives 30000 / 24000 = day
        // 1, and anything below 24000 is day 0.
        long currentDay = level.m_46468_() / 24000L;

        for (CopierStructure structure : data.getStructures())
        {
            if (!structure.getPlayerId().equals(player.m_20148_()))
            {
                continue;
            }

            CopierWatcherManager.tick(level, structure);

            // Only one structure can be fear-triggered per tick, and the persisted last fear day
            // makes the cooldown span all of the player's structures.
            if (!structure.isFearTriggered() && structure.getPlacedBlockCount() >= FEAR_TRIGGER_BLOCK_COUNT)
            {
                if (canTriggerFearForPlayer(player, currentDay) && !fearTriggeredThisTick)
                {
                    structure.setFearTriggered(true);
                    structure.setFearTriggeredDay(currentDay);
                    setLastFearDay(player, currentDay);

                    FearEffects.trigger(player, LOCKED_RENDER_DISTANCE);
                    fearTriggeredThisTick = true;
                    changed = true;

                    if (!structure.getPlayerId().equals(player.m_20148_()))
                    {
                        continue;
                    }

                    CopierWatcherManager.tick(level, structure);
                }
            }

            // The chest is placed by whichever path is met first: 50 blocks with at least 1 day
            // since fear, or a bed, crafting table and furnace with at least 3 days since fear.
            if (structure.isFearTriggered() && !structure.isInvitationChestPlaced())
            {
                // Example: fear triggered on day 4 and current day 6 gives 2, which satisfies the
                // builder path but not the settler path.
                long daysSinceFear = currentDay - structure.getFearTriggeredDay();

                boolean builderPath = structure.getPlacedBlockCount() >= SHELTER_MIN_BLOCK_COUNT && daysSinceFear >= 1L;
                boolean settlerPath =
                        structure.isBedPlaced()
                                && structure.isCraftingTablePlaced()
                                && structure.isFurnacePlaced()
                                && daysSinceFear >= 3L;

                if (builderPath || settlerPath)
                {
                    boolean chestPlaced = InvitationChestHelper.placeInvitationChest(level, structure);

                    // The flag is set only when placement succeeds, so a failed placement is
                    // retried on the next tick while the conditions still hold.
                    if (chestPlaced)
                    {
                        structure.setInvitationChestPlaced(true);
                        changed = true;
                    }
                }
            }

            // Carrying this structure's invitation book in any inventory slot permanently unlocks
            // render distance for it.
            if (structure.isFearTriggered()
                    && !structure.isRenderDistanceUnlocked()
                    && playerHasInvitationBookForStructure(player, structure))
            {
                structure.setRenderDistanceUnlocked(true);
                changed = true;
            }
        }

        if (changed)
        {
            data.m_77762_();
        }

        // The lock or unlock message is sent on every tick, so the client setting is reasserted
        // even if changed locally.
        if (hasAnyLockedStructure(level, player))
        {
            ModMessages.sendRenderDistanceLock(player, LOCKED_RENDER_DISTANCE);
        }
        else
        {
            ModMessages.sendRenderDistanceUnlock(player);
        }
    }

    /**
     * True when any structure owned by the player is fear-triggered and not yet unlocked; one such
     * structure keeps the lock on.
     */
    private boolean hasAnyLockedStructure(ServerLevel level, ServerPlayer player)
    {
        CopierSavedData data = CopierSavedData.get(level);

        for (CopierStructure structure : data.getStructures())
        {
            if (!structure.getPlayerId().equals(player.m_20148_()))
            {
                continue;
            }

            if (structure.isFearTriggered() && !structure.isRenderDistanceUnlocked())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans every slot the inventory reports, from 0 to its size, and stops at the first stack
     * that InvitationChestHelper accepts as this structure's book.
     */
    private boolean playerHasInvitationBookForStructure(ServerPlayer player, CopierStructure structure)
    {
        Inventory inventory = player.m_150109_();

        for (int i = 0; i < inventory.m_6643_(); i++)
        {
            ItemStack stack = inventory.m_8020_(i);

            if (InvitationChestHelper.isInvitationBookForStructure(stack, structure))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Plays the broken block's own break sound at the copy position and at random spots around the
     * player, then schedules one or two fainter, lower echoes.
     */
    private void playMockMiningEcho(ServerLevel level, ServerPlayer player, CopierStructure structure, BlockPos sourcePos, BlockState sourceState)
    {
        // States passing this check have no sound to echo, so nothing is played or scheduled.
        if (sourceState.m_60795_())
        {
            return;
        }

        SoundType soundType = sourceState.m_60827_();

        SoundEvent breakSound = soundType.m_56775_();

        // Volume is 0.65 of the sound type's value, bounded by 0.25 and 0.85; the pitch factor
        // lies between 0.72 and 0.90 before its own 0.45 to 1.25 bounds.
        float baseVolume = Mth.m_14036_(soundType.m_56773_() * 0.65F, 0.25F, 0.85F);
        float basePitch = Mth.m_14036_(soundType.m_56774_() * (0.72F + level.f_46441_.m_188501_() * 0.18F), 0.45F, 1.25F);

        // A null source player means the sound is not excluded for anyone, including the breaking
        // player.
        level.m_5594_(
                null,
                structure.toCopyPos(sourcePos),
                breakSound,
                SoundSource.BLOCKS,
                baseVolume,
                basePitch
        );

        playFakeMiningSoundNearPlayer(
                level,
                player,
                breakSound,
                baseVolume * 0.85F,
                basePitch * 0.94F
        );

        MinecraftServer server = level.m_7654_();

        if (server == null)
        {
            return;
        }

        // First echo lands 5 ticks after the current server tick plus a random extra of 0 to 4.
        int firstDelay = MOCK_MINING_FIRST_ECHO_DELAY_TICKS + level.f_46441_.m_188503_(5);

        server.m_6937_(new TickTask(
                server.m_129921_() + firstDelay,
                () ->
                {
                    // The player may have left the game or the level by the time the task runs; in
                    // that case the echo is dropped.
                    if (player.m_213877_() || player.m_9236_() != level)
                    {
                        return;
                    }

                    playFakeMiningSoundNearPlayer(
                            level,
                            player,
                            breakSound,
                            baseVolume * 0.72F,
                            basePitch * 0.82F
                    );
                }
        ));

        // The second, quieter echo is scheduled only on part of the breaks, when the random value
        // is below 0.45.
        if (level.f_46441_.m_188501_() < 0.45F)
        {
            // Second echo lands 13 ticks later plus a random extra of 0 to 7.
            int secondDelay = MOCK_MINING_SECOND_ECHO_DELAY_TICKS + level.f_46441_.m_188503_(8);

            server.m_6937_(new TickTask(
                    server.m_129921_() + secondDelay,
                    () ->
                    {
                        if (player.m_213877_() || player.m_9236_() != level)
                        {
                            return;
                        }

                        playFakeMiningSoundNearPlayer(
                                level,
                                player,
                                breakSound,
                                baseVolume * 0.58F,
                                basePitch * 0.70F
                        );
                    }
            ));
        }
    }

    /**
     * Every fake sound goes to a fresh random position, so the initial sound and each echo come
     * from different directions.
     */
    private void playFakeMiningSoundNearPlayer(ServerLevel level, ServerPlayer player, SoundEvent sound, float volume, float pitch)
    {
        BlockPos soundPos = pickFakeMiningSoundPos(level, player);

        // Volume is held between 0.15 and 0.85 and pitch between 0.35 and 1.35, so the reduced
        // echo values cannot drop to silence.
        level.m_5594_(
                null,
                soundPos,
                sound,
                SoundSource.BLOCKS,
                Mth.m_14036_(volume, 0.15F, 0.85F),
                Mth.m_14036_(pitch, 0.35F, 1.35F)
        );
    }

    /**
     * Picks a point on a ring around the player: a random angle, a whole distance from 7 to 14,
     * and a height offset from -2 to 2.
     */
    private BlockPos pickFakeMiningSoundPos(ServerLevel level, ServerPlayer player)
    {
        double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;

        int distance = MOCK_MINING_MIN_RADIUS + level.f_46441_.m_188503_(MOCK_MINING_MAX_RADIUS - MOCK_MINING_MIN_RADIUS + 1);

        // Example: at distance 10 and angle 0, cos gives 10.0 and sin gives 0.0, so the point is
        // 10 blocks along x from the player.
        int dx = Mth.m_14107_(Math.cos(angle) * distance);
        int dz = Mth.m_14107_(Math.sin(angle) * distance);

        int dy = level.f_46441_.m_188503_(5) - 2;

        BlockPos playerPos = player.m_20183_();

        return playerPos.m_7918_(dx, dy, dz);
    }

    /**
     * Treats a placement as manual only when a block item is held in either hand, the placed block
     * matches one of those items, and the replaced state passes m_247087_.
     */
    private boolean isManualPlayerBlockPlacement(BlockEvent.EntityPlaceEvent event, ServerPlayer player)
    {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        // Either hand may be null here; a player holding no block item in either hand makes the
        // placement not manual.
        BlockItem mainBlockItem = mainHand.m_41720_() instanceof BlockItem mainHandBlockItem ? mainHandBlockItem : null;
        BlockItem offBlockItem = offHand.m_41720_() instanceof BlockItem offHandBlockItem ? offHandBlockItem : null;

        if (mainBlockItem == null && offBlockItem == null)
        {
            return false;
        }

        BlockState placedState = event.getPlacedBlock();

        boolean matchesHeldBlock =
                (mainBlockItem != null && placedState.m_60713_(mainBlockItem.m_40614_()))
                        || (offBlockItem != null && placedState.m_60713_(offBlockItem.m_40614_()));

        if (!matchesHeldBlock)
        {
            return false;
        }

        BlockState replacedState = event.getBlockSnapshot().getReplacedBlock();

        return replacedState.m_247087_();
    }

    /**
     * True as soon as any one structure of this player has reached 50 placed blocks; counts are
     * not summed across structures.
     */
    private boolean playerHasBuiltShelter(ServerLevel level, ServerPlayer player)
    {
        CopierSavedData data = CopierSavedData.get(level);

        for (CopierStructure structure : data.getStructures())
        {
            if (!structure.getPlayerId().equals(player.m_20148_()))
            {
                continue;
            }

            if (structure.getPlacedBlockCount() >= SHELTER_MIN_BLOCK_COUNT)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Fails from day 1 onward unless the shelter was completed earlier; a player already marked as
     * failed always fails.
     */
    private boolean shouldFailShelterRequirement(ServerLevel level, ServerPlayer player)
    {
        if (hasShelterFailed(player))
        {
            return true;
        }

        if (isShelterRequirementCompleted(player))
        {
            return false;
        }

        long currentDay = level.m_46468_() / 24000L;

        // Day 0 never fails, which gives the player the first day to reach 50 blocks.
        return currentDay >= 1L && !playerHasBuiltShelter(level, player);
    }

    private boolean canTriggerFearForPlayer(ServerPlayer player, long currentDay)
    {
        long lastFearDay = getLastFearDay(player);

        return currentDay - lastFearDay >= FEAR_COOLDOWN_DAYS;
    }

    private long getLastFearDay(ServerPlayer player)
    {
        CompoundTag data = getPersistedData(player);

        if (data.m_128441_(PLAYER_LAST_FEAR_DAY_TAG))
        {
            return data.m_128454_(PLAYER_LAST_FEAR_DAY_TAG);
        }

        // Far in the past so the cooldown never blocks the first fear trigger
        return Long.MIN_VALUE / 4L;
    }

    private void setLastFearDay(ServerPlayer player, long day)
    {
        getPersistedData(player).m_128356_(PLAYER_LAST_FEAR_DAY_TAG, day);
    }

    private boolean isShelterRequirementCompleted(ServerPlayer player)
    {
        return getPersistedData(player).m_128471_(PLAYER_SHELTER_COMPLETED_TAG);
    }

    private void setShelterRequirementCompleted(ServerPlayer player)
    {
        getPersistedData(player).m_128379_(PLAYER_SHELTER_COMPLETED_TAG, true);
    }

    private boolean hasShelterFailed(ServerPlayer player)
    {
        return getPersistedData(player).m_128471_(PLAYER_SHELTER_FAILED_TAG);
    }

    private void markShelterFailed(ServerPlayer player)
    {
        getPersistedData(player).m_128379_(PLAYER_SHELTER_FAILED_TAG, true);
    }

    /**
     * Gives the starter book once per player; the persisted flag is set even when the book had to
     * be dropped because the inventory was full.
     */
    private void ensureStarterGuideBook(ServerPlayer player)
    {
        CompoundTag data = getPersistedData(player);

        if (data.m_128471_(PLAYER_INTRO_BOOK_GIVEN_TAG))
        {
            return;
        }

        ItemStack guideBook = InvitationChestHelper.createStarterGuideBook();

        // When the book cannot be added to the inventory it is dropped in the world with m_36176_
        // instead, so it is not lost.
        boolean added = player.m_150109_().m_36054_(guideBook);

        if (!added)
        {
            player.m_36176_(guideBook, false);
        }

        data.m_128379_(PLAYER_INTRO_BOOK_GIVEN_TAG, true);
    }

    /**
     * Sends the rejection text through the player's connection 20 server ticks after login, so the
     * login completes first.
     */
    private void disconnectFailedPlayerOnLogin(ServerPlayer player)
    {
        MinecraftServer server = player.m_20194_();

        if (server != null)
        {
            server.m_6937_(new TickTask(server.m_129921_() + 20, () ->
            {
                Component message = Component.m_237113_("You failed to build shelter before dawn. The world rejects you.");
                player.f_8906_.m_9942_(message);
            }));
        }
    }

    /**
     * Marks the player as failed at once and, one tick later, sends the ban jumpscare if the
     * player still has a connection.
     */
    private void banAndKickForNoShelter(ServerPlayer player)
    {
        if (hasShelterFailed(player))
        {
            return;
        }

        // The flag is written before scheduling, so later placements on the same tick already see
        // the player as failed.
        markShelterFailed(player);

        MinecraftServer server = player.m_20194_();

        if (server != null)
        {
            server.m_6937_(new TickTask(server.m_129921_() + 1, () ->
            {
                if (player.f_8906_ != null)
                {
                    ModMessages.sendBanJumpscare(player);
                }
            }));
        }
    }

    /**
     * Returns the persisted sub-tag of the player's data; putting it back ensures writes to the
     * returned tag are kept even when the key was absent before.
     */
    private CompoundTag getPersistedData(ServerPlayer player)
    {
        CompoundTag playerData = player.getPersistentData();
        CompoundTag persisted = playerData.m_128469_(Player.PERSISTED_NBT_TAG);

        playerData.m_128365_(Player.PERSISTED_NBT_TAG, persisted);

        return persisted;
    }

    /**
     * Places the stripped state at the copy position after clearing whatever is there, with update
     * flag 3.
     */
    private void copyToolModifiedBlock(ServerLevel level, BlockPos sourcePos, BlockPos copyPos, BlockState finalState)
    {
        clearObstructionForPlacement(level, copyPos, finalState);
        level.m_7731_(copyPos, finalState, 3);

        TheCopierMod.LOGGER.info(
                "Copied tool-modified block {} from {} to {}",
                finalState.m_60734_(),
                sourcePos,
                copyPos
        );
    }

    /**
     * Doors and beds are copied as both halves, signs get random text; every other block is copied
     * as the exact placed state.
     */
    private void copyPlacedBlock(ServerLevel level, BlockPos sourcePos, BlockPos copyPos, BlockState placedState)
    {
        if (placedState.m_60734_() instanceof DoorBlock)
        {
            copyDoor(level, sourcePos, copyPos);
            return;
        }

        if (placedState.m_60734_() instanceof BedBlock)
        {
            copyBed(level, sourcePos, copyPos, placedState);
            return;
        }

        // Clearing first makes room at the copy position, since setting a block alone would not
        // remove items or drops of the old one.
        clearObstructionForPlacement(level, copyPos, placedState);

        TheCopierMod.LOGGER.info("Copied {} from {} to {}", placedState.m_60734_(), sourcePos, copyPos);
        level.m_7731_(copyPos, placedState, 3);

        // The sign text is written after the block exists, because the sign block entity only
        // exists at copyPos once it has been placed.
        if (placedState.m_60734_() instanceof SignBlock)
        {
            copySignData(level, copyPos);
        }
    }

    /**
     * Leaves the copy position ready for newState: states passing m_60795_ are left as is, states
     * passing m_247087_ are removed, blocks in the fixed list are destroyed, and any other
     * differing state is destroyed; an identical state is kept.
     */
    private void clearObstructionForPlacement(ServerLevel level, BlockPos pos, BlockState newState)
    {
        BlockState existingState = level.m_8055_(pos);

        if (existingState.m_60795_())
        {
            return;
        }

        if (existingState.m_247087_())
        {
            level.m_7471_(pos, false);
            return;
        }

        if (isNaturalObstruction(existingState))
        {
            level.m_46961_(pos, false);
            return;
        }

        if (!existingState.equals(newState))
        {
            level.m_46961_(pos, false);
        }
    }

    /**
     * Fixed set of blocks that are always cleared from a copy position, whatever is about to be
     * placed there.
     */
    private boolean isNaturalObstruction(BlockState state)
    {
        return state.m_60713_(Blocks.f_50571_)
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
                || state.m_60713_(Blocks.f_50575_)
                || state.m_60713_(Blocks.f_50576_)
                || state.m_60713_(Blocks.f_50037_)
                || state.m_60713_(Blocks.f_50038_)
                || state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50359_)
                || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50360_)
                || state.m_60713_(Blocks.f_50036_)
                || state.m_60713_(Blocks.f_50111_)
                || state.m_60713_(Blocks.f_50112_)
                || state.m_60713_(Blocks.f_50113_)
                || state.m_60713_(Blocks.f_50114_)
                || state.m_60713_(Blocks.f_50115_)
                || state.m_60713_(Blocks.f_50116_)
                || state.m_60713_(Blocks.f_50117_)
                || state.m_60713_(Blocks.f_50118_)
                || state.m_60713_(Blocks.f_50119_)
                || state.m_60713_(Blocks.f_50120_)
                || state.m_60713_(Blocks.f_50121_)
                || state.m_60713_(Blocks.f_50071_)
                || state.m_60713_(Blocks.f_50355_)
                || state.m_60713_(Blocks.f_50356_)
                || state.m_60713_(Blocks.f_50357_)
                || state.m_60713_(Blocks.f_50358_)
                || state.m_60713_(Blocks.f_50050_)
                || state.m_60713_(Blocks.f_50051_)
                || state.m_60713_(Blocks.f_50052_)
                || state.m_60713_(Blocks.f_50053_)
                || state.m_60713_(Blocks.f_50054_)
                || state.m_60713_(Blocks.f_50055_)
                || state.m_60713_(Blocks.f_220838_)
                || state.m_60713_(Blocks.f_152470_)
                || state.m_60713_(Blocks.f_152471_)
                || state.m_60713_(Blocks.f_271115_)
                || state.m_60713_(Blocks.f_49999_)
                || state.m_60713_(Blocks.f_50000_)
                || state.m_60713_(Blocks.f_50001_)
                || state.m_60713_(Blocks.f_50002_)
                || state.m_60713_(Blocks.f_50003_)
                || state.m_60713_(Blocks.f_50004_)
                || state.m_60713_(Blocks.f_220832_)
                || state.m_60713_(Blocks.f_271170_)
                || state.m_60713_(Blocks.f_50695_)
                || state.m_60713_(Blocks.f_50686_);
    }

    /**
     * Removes the copy of a broken block; doors and beds remove both halves, so breaking either
     * half of the original clears the whole copy.
     */
    private void breakCopiedBlock(ServerLevel level, BlockPos sourcePos, BlockPos copyPos, BlockState sourceState)
    {
        if (sourceState.m_60734_() instanceof DoorBlock)
        {
            breakCopiedDoor(level, sourcePos, copyPos, sourceState);
            return;
        }

        if (sourceState.m_60734_() instanceof BedBlock)
        {
            breakCopiedBed(level, sourcePos, copyPos, sourceState);
            return;
        }

        if (sourceState.m_60734_() instanceof SignBlock)
        {
            breakCopiedSign(level, copyPos);
            return;
        }

        TheCopierMod.LOGGER.info("Removed copied block for source {} at {}", sourcePos, copyPos);
        clearCopiedBlock(level, copyPos);
    }

    /**
     * Reads both door halves from the level after placement and copies them as a pair anchored on
     * the lower half, whichever half triggered the event.
     */
    private void copyDoor(ServerLevel level, BlockPos sourcePos, BlockPos copyPos)
    {
        BlockState sourceState = level.m_8055_(sourcePos);
        DoubleBlockHalf half = sourceState.m_61143_(DoorBlock.f_52730_);

        // If the upper half was the one placed, both source and copy positions step down one block
        // so the lower half becomes the anchor.
        BlockPos lowerSource = half == DoubleBlockHalf.LOWER ? sourcePos : sourcePos.m_7495_();
        BlockPos lowerCopy = half == DoubleBlockHalf.LOWER ? copyPos : copyPos.m_7495_();

        BlockState lowerState = level.m_8055_(lowerSource);
        BlockState upperState = level.m_8055_(lowerSource.m_7494_());

        // Both copy positions are cleared before either half is set, so placing the lower half
        // does not land next to a leftover block above it.
        clearObstructionForPlacement(level, lowerCopy, lowerState);
        clearObstructionForPlacement(level, lowerCopy.m_7494_(), upperState);

        TheCopierMod.LOGGER.info(
                "Copied door from {}-{} to {}-{}",
                lowerSource,
                lowerSource.m_7494_(),
                lowerCopy,
                lowerCopy.m_7494_()
        );

        level.m_7731_(lowerCopy, lowerState, 3);
        level.m_7731_(lowerCopy.m_7494_(), upperState, 3);
    }

    /**
     * Uses the broken state's half to find the lower copy position, then clears it and the block
     * above.
     */
    private void breakCopiedDoor(ServerLevel level, BlockPos sourcePos, BlockPos copyPos, BlockState sourceState)
    {
        DoubleBlockHalf half = sourceState.m_61143_(DoorBlock.f_52730_);
        BlockPos lowerCopy = half == DoubleBlockHalf.LOWER ? copyPos : copyPos.m_7495_();

        TheCopierMod.LOGGER.info("Removed copied door at {} and {}", lowerCopy, lowerCopy.m_7494_());

        clearCopiedBlock(level, lowerCopy);
        clearCopiedBlock(level, lowerCopy.m_7494_());
    }

    /**
     * Copies a bed as foot and head: the part of the source state decides whether copyPos is
     * already the foot or one step away against the facing.
     */
    private void copyBed(ServerLevel level, BlockPos sourcePos, BlockPos copyPos, BlockState sourceState)
    {
        Direction facing = sourceState.m_61143_(BedBlock.f_54117_);
        BedPart part = sourceState.m_61143_(BedBlock.f_49440_);

        BlockPos footSource = part == BedPart.FOOT ? sourcePos : sourcePos.m_121945_(facing.m_122424_());
        BlockPos headSource = footSource.m_121945_(facing);

        BlockPos footCopy = part == BedPart.FOOT ? copyPos : copyPos.m_121945_(facing.m_122424_());
        BlockPos headCopy = footCopy.m_121945_(facing);

        // Both halves are read back from the level, so the copy gets each half's own state rather
        // than two copies of the placed one.
        BlockState footState = level.m_8055_(footSource);
        BlockState headState = level.m_8055_(headSource);

        clearObstructionForPlacement(level, footCopy, footState);
        clearObstructionForPlacement(level, headCopy, headState);

        TheCopierMod.LOGGER.info(
                "Copied bed from {} / {} to {} / {}",
                footSource,
                headSource,
                footCopy,
                headCopy
        );

        level.m_7731_(footCopy, footState, 3);
        level.m_7731_(headCopy, headState, 3);
    }

    /**
     * Finds the copy's foot and head the same way copyBed does, from the broken state's facing and
     * part, and clears both.
     */
    private void breakCopiedBed(ServerLevel level, BlockPos sourcePos, BlockPos copyPos, BlockState sourceState)
    {
        Direction facing = sourceState.m_61143_(BedBlock.f_54117_);
        BedPart part = sourceState.m_61143_(BedBlock.f_49440_);

        BlockPos footCopy = part == BedPart.FOOT ? copyPos : copyPos.m_121945_(facing.m_122424_());
        BlockPos headCopy = footCopy.m_121945_(facing);

        TheCopierMod.LOGGER.info("Removed copied bed at {} and {}", footCopy, headCopy);

        clearCopiedBlock(level, footCopy);
        clearCopiedBlock(level, headCopy);
    }

    /**
     * The copy never gets the player's text; it gets one of the five message sets, chosen at
     * random, on its front side.
     */
    private void copySignData(ServerLevel level, BlockPos copyPos)
    {
        BlockEntity targetBe = level.m_7702_(copyPos);

        // If the block entity at copyPos is not a sign, nothing is written and only a log line is
        // recorded.
        if (!(targetBe instanceof SignBlockEntity targetSign))
        {
            TheCopierMod.LOGGER.info("Target sign block entity missing at {}", copyPos);
            return;
        }

        String[] lines = CREEPY_SIGN_MESSAGES[level.f_46441_.m_188503_(CREEPY_SIGN_MESSAGES.length)];

        SignText frontText = targetSign.m_277142_()
                .m_276913_(0, Component.m_237113_(lines[0]))
                .m_276913_(1, Component.m_237113_(lines[1]))
                .m_276913_(2, Component.m_237113_(lines[2]))
                .m_276913_(3, Component.m_237113_(lines[3]));

        targetSign.m_276956_(frontText, true);
        targetSign.m_6596_();

        // Passing the same state as old and new with flag 3 makes the level send the updated sign
        // to clients without changing the block.
        level.m_7260_(copyPos, level.m_8055_(copyPos), level.m_8055_(copyPos), 3);

        TheCopierMod.LOGGER.info("Placed creepy sign text at {}", copyPos);
    }

    private void breakCopiedSign(ServerLevel level, BlockPos copyPos)
    {
        TheCopierMod.LOGGER.info("Removed copied sign at {}", copyPos);
        clearCopiedBlock(level, copyPos);
    }

    /**
     * Calls m_46747_ before removing the block, so that step acts while the block is still
     * present.
     */
    private void clearCopiedBlock(ServerLevel level, BlockPos pos)
    {
        level.m_46747_(pos);
        level.m_7471_(pos, false);
    }

    /**
     * True once any of the player's structures has been fear-triggered; used at login to skip the
     * minimum render-distance request after that point.
     */
    private boolean hasAnyFearStartedStructure(ServerLevel level, ServerPlayer player)
    {
        CopierSavedData data = CopierSavedData.get(level);

        for (CopierStructure structure : data.getStructures())
        {
            if (!structure.getPlayerId().equals(player.m_20148_()))
            {
                continue;
            }

            if (structure.isFearTriggered())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Switches the player to survival only when the current game mode differs, so no change is
     * made in the normal case.
     */
    private void ensureSurvivalMode(ServerPlayer player)
    {
        if (player.f_8941_.m_9290_() != GameType.SURVIVAL)
        {
            player.m_143403_(GameType.SURVIVAL);
        }
    }

    /**
     * Forces survival after a respawn as well, alongside the checks on login and on every tick.
     */
    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event)
    {
        if (!(event.getEntity() instanceof ServerPlayer player))
        {
            return;
        }

        ensureSurvivalMode(player);
    }
}
