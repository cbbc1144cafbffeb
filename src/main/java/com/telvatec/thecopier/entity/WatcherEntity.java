/*
 * Stationary humanoid-sized mob that carries the UUID of a copied player. The id lives in synched
 * entity data as an Optional, starts empty in m_8097_, and is copied to and from the
 * "CopiedPlayerId" tag so it survives saving. No goals are added and m_8107_ clears motion each
 * tick, so it does not walk.
 */
package com.telvatec.thecopier.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class WatcherEntity extends PathfinderMob {

    /**
     * Must be defined in m_8097_ before getCopiedPlayerId or setCopiedPlayerId touches it.
     */
    private static final EntityDataAccessor<Optional<UUID>> COPIED_PLAYER_ID =
            SynchedEntityData.m_135353_(WatcherEntity.class, EntityDataSerializers.f_135041_);

    public WatcherEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.f_21364_ = 0;
    }

    /**
     * Used by ModEntities.onAttributeCreation; starts from PathfinderMob.m_21552_ and overrides
     * three values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(COPIED_PLAYER_ID, Optional.empty());
    }

    @Override
    protected void m_8099_() {
        // No AI goals: the watcher only stands and stays in place.
    }

    public boolean m_21525_() {
        return false;
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Runs after super.m_8107_, keeping only the f_82480_ component of m_20184_ and zeroing
        // the other two; once m_20096_ holds, that component is cleared too.
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        if (this.m_20096_()) {
            this.m_20334_(0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        if (pose == Pose.CROUCHING) {
            return EntityDimensions.m_20398_(0.6F, 1.5F);
        }
        return EntityDimensions.m_20398_(0.6F, 1.8F);
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    public UUID getCopiedPlayerId() {
        // Returns null when no id has been set.
        return this.f_19804_.m_135370_(COPIED_PLAYER_ID).orElse(null);
    }

    public void setCopiedPlayerId(UUID playerId) {
        // Passing null resets the value to empty.
        this.f_19804_.m_135381_(COPIED_PLAYER_ID, Optional.ofNullable(playerId));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        UUID playerId = getCopiedPlayerId();
        // Nothing is written when unset, so loading keeps the default empty value.
        if (playerId != null) {
            tag.m_128362_("CopiedPlayerId", playerId);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The key check stops a missing tag from overwriting the current id.
        if (tag.m_128403_("CopiedPlayerId")) {
            setCopiedPlayerId(tag.m_128342_("CopiedPlayerId"));
        }
    }
}
