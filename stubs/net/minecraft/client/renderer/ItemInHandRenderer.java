// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class ItemInHandRenderer {
    private final Minecraft f_109299_;

    public ItemInHandRenderer(Minecraft minecraft) { f_109299_ = minecraft; }
}
