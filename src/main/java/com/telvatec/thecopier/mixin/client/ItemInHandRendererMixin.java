/*
 * Runs at the end of ItemInHandRenderer's m_109366_ and draws the block coordinates of f_91074_ in
 * small text over the rendered stack. It only draws for stacks of Items.f_42573_ that carry the
 * copier's NBT markers. It reuses the injected method's pose stack, buffer source and packed
 * light, so the text follows the same transform and lighting as the item.
 */
package com.telvatec.thecopier.mixin.client;

import com.telvatec.thecopier.structures.InvitationChestHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {
    @Shadow
    @Final
    private Minecraft f_109299_;

    @Inject(method = "m_109366_", at = @At("TAIL"))
    private void thecopier$renderMapCoords(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, ItemStack stack, CallbackInfo ci) {
        // Stacks that are null, flagged by m_41619_, or fail m_150930_ for Items.f_42573_ return
        // at once, so the tag read below never runs on a null stack.
        if (stack == null || stack.m_41619_() || !stack.m_150930_(Items.f_42573_)) {
            return;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return;
        }

        // A stack qualifies if the boolean DESTINATION_MAP_FLAG is set, or if all three
        // copy-coordinate keys are present; a tag holding only one or two of those keys does not
        // qualify.
        final boolean isCopierMap = tag.m_128471_(InvitationChestHelper.DESTINATION_MAP_FLAG) ||
            (tag.m_128441_(InvitationChestHelper.COPY_X_TAG) && tag.m_128441_(InvitationChestHelper.COPY_Y_TAG) && tag.m_128441_(InvitationChestHelper.COPY_Z_TAG));

        // Returns without drawing when f_91074_ is null, because all three coordinates are read
        // from it.
        if (!isCopierMap || this.f_109299_.f_91074_ == null) {
            return;
        }

        int x = this.f_109299_.f_91074_.m_146903_();
        int y = this.f_109299_.f_91074_.m_146904_();
        int z = this.f_109299_.f_91074_.m_146907_();
        // Locale.ROOT keeps the digits and the minus sign the same whatever the system locale is;
        // for example 12, 64, -5 gives "X:12 Y:64 Z:-5".
        String coordText = String.format(Locale.ROOT, "X:%d Y:%d Z:%d", x, y, z);

        Font font = this.f_109299_.f_91062_;
        // This push and the pop at the end keep the translate and scale local to this text;
        // dropping either one leaves the caller's pose stack unbalanced.
        poseStack.m_85836_();
        poseStack.m_85837_(34.0D, 6.0D, -0.01D);
        poseStack.m_85841_(0.36F, 0.36F, 1.0F);
        int bgColor = -253306685;
        // Draws the string with no shadow, at the current pose matrix, with bgColor behind it and
        // the caller's buffers and light.
        font.m_271703_(coordText, 0.0F, 0.0F, -15658735, false, poseStack.m_85850_().m_252922_(), bufferSource, Font.DisplayMode.NORMAL, bgColor, packedLight);
        poseStack.m_85849_();
    }
}
