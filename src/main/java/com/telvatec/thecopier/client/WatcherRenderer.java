/*
 * Draws WatcherEntity with a player model, skinned as the player it copies. The texture lookup
 * first takes the skin from the client's player-list entry for the copied UUID. Without an entry
 * it falls back to a default skin chosen from that UUID, and with no UUID it uses the mod's own
 * watcher texture. Before each render pass the model's animation fields are copied from the entity
 * and both arm poses are reset.
 */
package com.telvatec.thecopier.client;

import com.telvatec.thecopier.entity.WatcherEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class WatcherRenderer extends MobRenderer<WatcherEntity, PlayerModel<WatcherEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("thecopier", "textures/entity/watcher.png");

    public WatcherRenderer(EntityRendererProvider.Context context) {

        // The 0.5F is the shadow radius passed to MobRenderer.
        super(
                context,
                new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false),
                0.5F
        );
    }

    @Override
    public ResourceLocation m_5478_(WatcherEntity entity) {

        Minecraft mc = Minecraft.m_91087_();
        UUID copiedId = entity.getCopiedPlayerId();

        if (copiedId == null) {
            return TEXTURE;
        }

        // The player-list lookup runs only when m_91403_ returns non-null. Otherwise, or when no
        // entry matches the UUID, the UUID-based default skin is used.
        if (mc.m_91403_() != null) {
            PlayerInfo info = mc.m_91403_().m_104949_(copiedId);

            if (info != null) {
                return info.m_105337_();
            }
        }

        return DefaultPlayerSkin.m_118627_(copiedId);
    }

    @Override
    public void m_7392_(
            WatcherEntity entity,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight
    ) {

        // One model instance serves every watcher this renderer draws, so these fields are set
        // from each entity right before super renders it.
        this.m_7200_().f_102608_ = entity.m_21324_(partialTick);
        this.m_7200_().f_102817_ = entity.m_6047_();
        this.m_7200_().f_102610_ = entity.m_6162_();

        // Both arm poses are forced to EMPTY on every frame.
        this.m_7200_().f_102816_ = HumanoidModel.ArmPose.EMPTY;
        this.m_7200_().f_102815_ = HumanoidModel.ArmPose.EMPTY;

        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
