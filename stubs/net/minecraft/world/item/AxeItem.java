// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class AxeItem extends Item {
    public AxeItem(String name) { super(name); }

    /** The block's own stripped form, or null when it has none. */
    public static BlockState getAxeStrippingState(BlockState original) {
        Block stripped = original.m_60734_().stripped;
        return stripped == null ? null : stripped.m_49966_();
    }
}
