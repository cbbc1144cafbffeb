// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos) { super(pos); }
    public SignText m_277142_() { return frontText; }
    public boolean m_276956_(SignText text, boolean front) { if (front) frontText = text; else backText = text; return true; }
}
