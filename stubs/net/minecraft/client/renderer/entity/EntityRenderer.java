// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws nothing; rendering loads the entity's texture, which is kept as the last one used. */
public abstract class EntityRenderer<T extends Entity> {
    public ResourceLocation lastTexture;

    protected EntityRenderer(EntityRendererProvider.Context context) { }
    public abstract ResourceLocation m_5478_(T entity);

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        ResourceLocation texture = m_5478_(entity);
        Minecraft.m_91087_().textures.load(texture);
        lastTexture = texture;
    }
}
