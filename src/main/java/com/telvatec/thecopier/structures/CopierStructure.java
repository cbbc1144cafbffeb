/*
 * Holds the saved per-player state for a source region and its copy. The source region is a cube
 * of the given radius around sourceAnchor, and the copy keeps the same offsets around copyAnchor.
 * containsSourcePos tests whether a position lies in the source cube, and toCopyPos maps a source
 * position to the matching copy position. The other fields are progress flags, timestamps and
 * counters that callers read and set as events happen. The only internal link between them is
 * incrementPlacedBlockCount re-arming watcherRespawnArmed. save writes every field into a
 * CompoundTag, and load rebuilds an instance from one, using defaults for keys the tag lacks.
 */
package com.telvatec.thecopier.structures;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class CopierStructure {
    /**
     * Owner of the structure, stored under playerId; final, so it is fixed at construction.
     */
    private final UUID playerId;
    /**
     * Centre of the source cube; both containsSourcePos and toCopyPos measure offsets from this
     * position.
     */
    private final BlockPos sourceAnchor;
    /**
     * Point in the copy that matches sourceAnchor; toCopyPos applies each source offset to it.
     */
    private final BlockPos copyAnchor;
    /**
     * Inclusive half-width of the source cube: radius 8 accepts offsets from -8 to 8 on each axis,
     * 17 blocks per side.
     */
    private final int radius;
    private boolean fearTriggered;
    /**
     * Holds -1 until a day is recorded, and load also gives -1 when the key is missing.
     */
    private long fearTriggeredDay;
    private boolean invitationChestPlaced;
    private boolean renderDistanceUnlocked;
    /**
     * Raised only by incrementPlacedBlockCount, or assigned directly by load; it is compared
     * against lastWatcherSpawnPlacedBlockCount to decide re-arming.
     */
    private int placedBlockCount;
    private boolean bedPlaced;
    private long createdGameTime;
    private long createdDay;
    private boolean craftingTablePlaced;
    private boolean furnacePlaced;
    /**
     * Null until set; save writes a hasBedPos flag beside it so load can tell an absent bed from
     * stored coordinates.
     */
    private BlockPos bedPos;
    /**
     * Null until set; saved behind a hasWatcherUuid flag in the same way as bedPos.
     */
    private UUID watcherUuid;
    /**
     * Starts at 0, and load also uses 0 when the key is missing.
     */
    private long watcherCooldownUntil;
    private boolean watcherSeen;
    private boolean playerReachedCopiedBase;
    /**
     * Holds -1 until a time is recorded, the same sentinel load uses for a missing key.
     */
    private long playerReachedCopiedBaseTime;
    private boolean playerLeftCopiedBaseAfterFirstVisit;
    /**
     * Holds -1 until set, matching the load default.
     */
    private long copiedBaseRevisitStartTime;
    private boolean baseTeleportTriggered;
    private boolean watcherWarningSent;
    private boolean watcherFinalWarningSent;
    private boolean banishmentChestPlaced;
    private boolean copiedBaseFirstReturnTriggered;
    private boolean alternateDimensionTriggered;
    private boolean investigationZombiesSpawned;
    /**
     * The only flag that starts true, both here and in load when its key is missing.
     */
    private boolean watcherRespawnArmed;
    /**
     * Baseline for re-arming: watcherRespawnArmed is set again once placedBlockCount rises above
     * this value.
     */
    private int lastWatcherSpawnPlacedBlockCount;

    /**
     * Sets every field explicitly, with -1 sentinels for unrecorded times and null for bedPos and
     * watcherUuid. load relies on these defaults, overriding them only where the tag supplies
     * values, so bedPos and watcherUuid stay null when their flags are false.
     */
    public CopierStructure(UUID playerId, BlockPos sourceAnchor, BlockPos copyAnchor, int radius, long createdGameTime, long createdDay) {
        this.playerId = playerId;
        this.sourceAnchor = sourceAnchor;
        this.copyAnchor = copyAnchor;
        this.radius = radius;
        this.createdGameTime = createdGameTime;
        this.createdDay = createdDay;
        this.fearTriggered = false;
        this.fearTriggeredDay = -1L;
        this.invitationChestPlaced = false;
        this.renderDistanceUnlocked = false;
        this.placedBlockCount = 0;
        this.bedPlaced = false;
        this.craftingTablePlaced = false;
        this.furnacePlaced = false;
        this.bedPos = null;
        this.watcherUuid = null;
        this.watcherCooldownUntil = 0L;
        this.watcherSeen = false;
        this.playerReachedCopiedBase = false;
        this.playerReachedCopiedBaseTime = -1L;
        this.playerLeftCopiedBaseAfterFirstVisit = false;
        this.copiedBaseRevisitStartTime = -1L;
        this.baseTeleportTriggered = false;
        this.watcherWarningSent = false;
        this.watcherFinalWarningSent = false;
        this.banishmentChestPlaced = false;
        this.copiedBaseFirstReturnTriggered = false;
        this.alternateDimensionTriggered = false;
        this.investigationZombiesSpawned = false;
        this.watcherRespawnArmed = true;
        this.lastWatcherSpawnPlacedBlockCount = 0;
    }

    public boolean isBanishmentChestPlaced() {
        return banishmentChestPlaced;
    }

    public void setBanishmentChestPlaced(boolean banishmentChestPlaced) {
        this.banishmentChestPlaced = banishmentChestPlaced;
    }

    public boolean isCopiedBaseFirstReturnTriggered() {
        return copiedBaseFirstReturnTriggered;
    }

    public void setCopiedBaseFirstReturnTriggered(boolean copiedBaseFirstReturnTriggered) {
        this.copiedBaseFirstReturnTriggered = copiedBaseFirstReturnTriggered;
    }

    public boolean isAlternateDimensionTriggered() {
        return alternateDimensionTriggered;
    }

    public void setAlternateDimensionTriggered(boolean alternateDimensionTriggered) {
        this.alternateDimensionTriggered = alternateDimensionTriggered;
    }

    public boolean isWatcherWarningSent() {
        return watcherWarningSent;
    }

    public void setWatcherWarningSent(boolean watcherWarningSent) {
        this.watcherWarningSent = watcherWarningSent;
    }

    public boolean isWatcherFinalWarningSent() {
        return watcherFinalWarningSent;
    }

    public void setWatcherFinalWarningSent(boolean watcherFinalWarningSent) {
        this.watcherFinalWarningSent = watcherFinalWarningSent;
    }

    public boolean isBaseTeleportTriggered() {
        return baseTeleportTriggered;
    }

    public void setBaseTeleportTriggered(boolean baseTeleportTriggered) {
        this.baseTeleportTriggered = baseTeleportTriggered;
    }

    public long getPlayerReachedCopiedBaseTime() {
        return playerReachedCopiedBaseTime;
    }

    public void setPlayerReachedCopiedBaseTime(long playerReachedCopiedBaseTime) {
        this.playerReachedCopiedBaseTime = playerReachedCopiedBaseTime;
    }

    public boolean hasPlayerReachedCopiedBase() {
        return playerReachedCopiedBase;
    }

    public void setPlayerReachedCopiedBase(boolean playerReachedCopiedBase) {
        this.playerReachedCopiedBase = playerReachedCopiedBase;
    }

    public boolean hasPlayerLeftCopiedBaseAfterFirstVisit() {
        return playerLeftCopiedBaseAfterFirstVisit;
    }

    public void setPlayerLeftCopiedBaseAfterFirstVisit(boolean playerLeftCopiedBaseAfterFirstVisit) {
        this.playerLeftCopiedBaseAfterFirstVisit = playerLeftCopiedBaseAfterFirstVisit;
    }

    public long getCopiedBaseRevisitStartTime() {
        return copiedBaseRevisitStartTime;
    }

    public void setCopiedBaseRevisitStartTime(long copiedBaseRevisitStartTime) {
        this.copiedBaseRevisitStartTime = copiedBaseRevisitStartTime;
    }

    public boolean isWatcherSeen() {
        return watcherSeen;
    }

    public void setWatcherSeen(boolean watcherSeen) {
        this.watcherSeen = watcherSeen;
    }

    public boolean isInvestigationZombiesSpawned() {
        return investigationZombiesSpawned;
    }

    public void setInvestigationZombiesSpawned(boolean investigationZombiesSpawned) {
        this.investigationZombiesSpawned = investigationZombiesSpawned;
    }

    public boolean isWatcherRespawnArmed() {
        return watcherRespawnArmed;
    }

    public void setWatcherRespawnArmed(boolean watcherRespawnArmed) {
        this.watcherRespawnArmed = watcherRespawnArmed;
    }

    public int getLastWatcherSpawnPlacedBlockCount() {
        return lastWatcherSpawnPlacedBlockCount;
    }

    public void setLastWatcherSpawnPlacedBlockCount(int lastWatcherSpawnPlacedBlockCount) {
        this.lastWatcherSpawnPlacedBlockCount = lastWatcherSpawnPlacedBlockCount;
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public BlockPos getSourceAnchor() {
        return sourceAnchor;
    }

    public BlockPos getCopyAnchor() {
        return copyAnchor;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isCraftingTablePlaced() {
        return craftingTablePlaced;
    }

    public void setCraftingTablePlaced(boolean craftingTablePlaced) {
        this.craftingTablePlaced = craftingTablePlaced;
    }

    public boolean isFurnacePlaced() {
        return furnacePlaced;
    }

    public void setFurnacePlaced(boolean furnacePlaced) {
        this.furnacePlaced = furnacePlaced;
    }

    /**
     * Uses the largest per-axis distance from sourceAnchor, so the region is a cube rather than a
     * sphere. Example with radius 5: offsets (5,-5,0) pass, and (6,0,0) fails on its first axis. A
     * negative radius matches no position.
     */
    public boolean containsSourcePos(BlockPos pos) {
        return Math.abs(pos.m_123341_() - sourceAnchor.m_123341_()) <= radius &&
               Math.abs(pos.m_123342_() - sourceAnchor.m_123342_()) <= radius &&
               Math.abs(pos.m_123343_() - sourceAnchor.m_123343_()) <= radius;
    }

    /**
     * Takes the offset of sourcePos from sourceAnchor on each axis and passes it to
     * copyAnchor.m_7918_. It does not call containsSourcePos, so positions outside the cube are
     * mapped too. Example: with sourceAnchor (10,64,10) and sourcePos (12,63,7), the offsets are
     * 2, -1 and -3.
     */
    public BlockPos toCopyPos(BlockPos sourcePos) {
        int dx = sourcePos.m_123341_() - sourceAnchor.m_123341_();
        int dy = sourcePos.m_123342_() - sourceAnchor.m_123342_();
        int dz = sourcePos.m_123343_() - sourceAnchor.m_123343_();
        return copyAnchor.m_7918_(dx, dy, dz);
    }

    public boolean isFearTriggered() {
        return fearTriggered;
    }

    public void setFearTriggered(boolean fearTriggered) {
        this.fearTriggered = fearTriggered;
    }

    public long getFearTriggeredDay() {
        return fearTriggeredDay;
    }

    public void setFearTriggeredDay(long fearTriggeredDay) {
        this.fearTriggeredDay = fearTriggeredDay;
    }

    public boolean isInvitationChestPlaced() {
        return invitationChestPlaced;
    }

    public void setInvitationChestPlaced(boolean invitationChestPlaced) {
        this.invitationChestPlaced = invitationChestPlaced;
    }

    public boolean isRenderDistanceUnlocked() {
        return renderDistanceUnlocked;
    }

    public void setRenderDistanceUnlocked(boolean renderDistanceUnlocked) {
        this.renderDistanceUnlocked = renderDistanceUnlocked;
    }

    public int getPlacedBlockCount() {
        return placedBlockCount;
    }

    /**
     * Only ever sets watcherRespawnArmed to true; clearing it is left to setWatcherRespawnArmed.
     * Example: with last spawn count 5, going from 5 to 6 re-arms. After a load with count 3 and
     * baseline 5, increments to 4 and 5 do not re-arm, and the increment to 6 does.
     */
    public void incrementPlacedBlockCount() {
        this.placedBlockCount++;
        // Re-arm the watcher once new blocks have been placed since its last spawn
        if (this.placedBlockCount > this.lastWatcherSpawnPlacedBlockCount) {
            this.watcherRespawnArmed = true;
        }
    }

    public boolean isBedPlaced() {
        return bedPlaced;
    }

    public void setBedPlaced(boolean bedPlaced) {
        this.bedPlaced = bedPlaced;
    }

    public long getCreatedGameTime() {
        return createdGameTime;
    }

    public long getCreatedDay() {
        return createdDay;
    }

    public BlockPos getBedPos() {
        return bedPos;
    }

    public void setBedPos(BlockPos bedPos) {
        this.bedPos = bedPos;
    }

    public UUID getWatcherUuid() {
        return watcherUuid;
    }

    public void setWatcherUuid(UUID watcherUuid) {
        this.watcherUuid = watcherUuid;
    }

    public long getWatcherCooldownUntil() {
        return watcherCooldownUntil;
    }

    public void setWatcherCooldownUntil(long watcherCooldownUntil) {
        this.watcherCooldownUntil = watcherCooldownUntil;
    }

    /**
     * Writes all scalar fields unconditionally, including the -1 and 0 sentinels, so load reads
     * them back unchanged. Only the two nullable fields, bedPos and watcherUuid, depend on
     * presence flags.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // The two anchors are stored as separate integer keys per axis rather than as single
        // values, and load rebuilds each BlockPos from its three keys.
        tag.m_128362_("playerId", playerId);
        tag.m_128405_("sourceX", sourceAnchor.m_123341_());
        tag.m_128405_("sourceY", sourceAnchor.m_123342_());
        tag.m_128405_("sourceZ", sourceAnchor.m_123343_());
        tag.m_128405_("copyX", copyAnchor.m_123341_());
        tag.m_128405_("copyY", copyAnchor.m_123342_());
        tag.m_128405_("copyZ", copyAnchor.m_123343_());
        tag.m_128405_("radius", radius);
        tag.m_128379_("fearTriggered", fearTriggered);
        tag.m_128356_("fearTriggeredDay", fearTriggeredDay);
        tag.m_128379_("invitationChestPlaced", invitationChestPlaced);
        tag.m_128379_("renderDistanceUnlocked", renderDistanceUnlocked);
        tag.m_128405_("placedBlockCount", placedBlockCount);
        tag.m_128379_("bedPlaced", bedPlaced);
        tag.m_128356_("createdGameTime", createdGameTime);
        tag.m_128356_("createdDay", createdDay);
        tag.m_128379_("craftingTablePlaced", craftingTablePlaced);
        tag.m_128379_("furnacePlaced", furnacePlaced);
        tag.m_128379_("watcherSeen", watcherSeen);
        tag.m_128379_("playerReachedCopiedBase", playerReachedCopiedBase);
        tag.m_128356_("playerReachedCopiedBaseTime", playerReachedCopiedBaseTime);
        tag.m_128379_("playerLeftCopiedBaseAfterFirstVisit", playerLeftCopiedBaseAfterFirstVisit);
        tag.m_128356_("copiedBaseRevisitStartTime", copiedBaseRevisitStartTime);
        tag.m_128379_("baseTeleportTriggered", baseTeleportTriggered);
        tag.m_128379_("watcherWarningSent", watcherWarningSent);
        tag.m_128379_("watcherFinalWarningSent", watcherFinalWarningSent);
        tag.m_128379_("banishmentChestPlaced", banishmentChestPlaced);
        tag.m_128379_("copiedBaseFirstReturnTriggered", copiedBaseFirstReturnTriggered);
        tag.m_128379_("alternateDimensionTriggered", alternateDimensionTriggered);
        tag.m_128379_("investigationZombiesSpawned", investigationZombiesSpawned);
        tag.m_128379_("watcherRespawnArmed", watcherRespawnArmed);
        tag.m_128405_("lastWatcherSpawnPlacedBlockCount", lastWatcherSpawnPlacedBlockCount);
        // A null bedPos cannot be written as coordinates, so hasBedPos records which case applies
        // and the bedX, bedY and bedZ keys are omitted when it is false.
        if (bedPos != null) {
            tag.m_128379_("hasBedPos", true);
            tag.m_128405_("bedX", bedPos.m_123341_());
            tag.m_128405_("bedY", bedPos.m_123342_());
            tag.m_128405_("bedZ", bedPos.m_123343_());
        } else {
            tag.m_128379_("hasBedPos", false);
        }
        // Same pattern as bedPos: the watcherUuid key is written only when a UUID exists, and
        // hasWatcherUuid tells load whether to read it.
        if (watcherUuid != null) {
            tag.m_128379_("hasWatcherUuid", true);
            tag.m_128362_("watcherUuid", watcherUuid);
        } else {
            tag.m_128379_("hasWatcherUuid", false);
        }
        // Written after the optional entries, but key order in the tag does not matter to load.
        tag.m_128356_("watcherCooldownUntil", watcherCooldownUntil);
        return tag;
    }

    /**
     * Reads the final fields first because the constructor needs them, then overrides the defaults
     * for each restored field. Every value guarded by m_128441_ takes a fixed default when that
     * guard fails: -1 for the recorded times, false for alternateDimensionTriggered, true for
     * watcherRespawnArmed, and 0 for the spawn baseline and cooldown.
     */
    public static CopierStructure load(CompoundTag tag) {
        UUID playerId = tag.m_128342_("playerId");
        BlockPos sourceAnchor = new BlockPos(tag.m_128451_("sourceX"), tag.m_128451_("sourceY"), tag.m_128451_("sourceZ"));
        BlockPos copyAnchor = new BlockPos(tag.m_128451_("copyX"), tag.m_128451_("copyY"), tag.m_128451_("copyZ"));
        int radius = tag.m_128451_("radius");
        long createdGameTime = tag.m_128454_("createdGameTime");
        long createdDay = tag.m_128454_("createdDay");

        // The constructor sets watcherRespawnArmed to true and the time sentinels to -1; the lines
        // below replace them with the saved values.
        CopierStructure structure =
                new CopierStructure(playerId, sourceAnchor, copyAnchor, radius, createdGameTime, createdDay);
        structure.setFearTriggered(tag.m_128471_("fearTriggered"));
        structure.setFearTriggeredDay(tag.m_128441_("fearTriggeredDay") ? tag.m_128454_("fearTriggeredDay") : -1L);
        structure.setInvitationChestPlaced(tag.m_128471_("invitationChestPlaced"));
        structure.setRenderDistanceUnlocked(tag.m_128471_("renderDistanceUnlocked"));
        // Assigned directly because only incrementPlacedBlockCount changes this field otherwise.
        // Going through it would also run the re-arm check, which this load must not trigger.
        structure.placedBlockCount = tag.m_128451_("placedBlockCount");
        structure.bedPlaced = tag.m_128471_("bedPlaced");
        structure.setCraftingTablePlaced(tag.m_128471_("craftingTablePlaced"));
        structure.setFurnacePlaced(tag.m_128471_("furnacePlaced"));
        structure.setWatcherSeen(tag.m_128471_("watcherSeen"));
        structure.setPlayerReachedCopiedBase(tag.m_128471_("playerReachedCopiedBase"));
        structure.setPlayerReachedCopiedBaseTime(
                tag.m_128441_("playerReachedCopiedBaseTime") ? tag.m_128454_("playerReachedCopiedBaseTime") : -1L);
        structure.setPlayerLeftCopiedBaseAfterFirstVisit(tag.m_128471_("playerLeftCopiedBaseAfterFirstVisit"));
        structure.setCopiedBaseRevisitStartTime(
                tag.m_128441_("copiedBaseRevisitStartTime") ? tag.m_128454_("copiedBaseRevisitStartTime") : -1L);
        structure.setBaseTeleportTriggered(tag.m_128471_("baseTeleportTriggered"));
        structure.setWatcherWarningSent(tag.m_128471_("watcherWarningSent"));
        structure.setWatcherFinalWarningSent(tag.m_128471_("watcherFinalWarningSent"));
        structure.setBanishmentChestPlaced(tag.m_128471_("banishmentChestPlaced"));
        // Saves without this key fall back to the base teleport flag
        structure.setCopiedBaseFirstReturnTriggered(tag.m_128441_("copiedBaseFirstReturnTriggered")
                ? tag.m_128471_("copiedBaseFirstReturnTriggered")
                : tag.m_128471_("baseTeleportTriggered"));
        // A missing key leaves the flag false, the same value the constructor already set.
        structure.setAlternateDimensionTriggered(tag.m_128441_("alternateDimensionTriggered")
                ? tag.m_128471_("alternateDimensionTriggered")
                : false);
        structure.setInvestigationZombiesSpawned(tag.m_128471_("investigationZombiesSpawned"));
        // A missing key keeps the armed state true, matching a new structure.
        structure.setWatcherRespawnArmed(tag.m_128441_("watcherRespawnArmed")
                ? tag.m_128471_("watcherRespawnArmed")
                : true);
        // A missing baseline of 0 means any placed block count above zero keeps the watcher
        // eligible to re-arm.
        structure.setLastWatcherSpawnPlacedBlockCount(tag.m_128441_("lastWatcherSpawnPlacedBlockCount")
                ? tag.m_128451_("lastWatcherSpawnPlacedBlockCount")
                : 0);

        // Coordinates are read only when hasBedPos is true; otherwise bedPos stays at the
        // constructor's null.
        if (tag.m_128471_("hasBedPos")) {
            structure.setBedPos(new BlockPos(tag.m_128451_("bedX"), tag.m_128451_("bedY"), tag.m_128451_("bedZ")));
        }
        // Without the hasWatcherUuid flag, watcherUuid stays null, just as save left it.
        if (tag.m_128471_("hasWatcherUuid")) {
            structure.setWatcherUuid(tag.m_128342_("watcherUuid"));
        }
        // Falls back to 0 when the key is missing, matching the constructor default.
        structure
                .setWatcherCooldownUntil(tag.m_128441_("watcherCooldownUntil") ? tag.m_128454_("watcherCooldownUntil") :
                                                 0L);
        return structure;
    }
}
