// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** GL state has no effect here: drawing is done by GuiGraphics. */
public class RenderSystem {
    public static void enableBlend() { }
    public static void disableBlend() { }
    public static void defaultBlendFunc() { }
    public static void setShader(Supplier<?> shader) { }
    public static void setShaderTexture(int unit, ResourceLocation texture) { }
    public static void setShaderColor(float r, float g, float b, float a) { }
}
