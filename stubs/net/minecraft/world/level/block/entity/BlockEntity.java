// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    public final BlockPos pos;
    public int changes;

    public BlockEntity(BlockPos pos) { this.pos = pos; }
    public void m_6596_() { changes++; }
}
