// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private final Minecraft f_109299_;

    public ItemInHandRenderer(Minecraft minecraft) { f_109299_ = minecraft; }

    /** Renders the map held in hand; the stand-in draws nothing of its own. */
    private void m_109366_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, ItemStack stack) { }
}
