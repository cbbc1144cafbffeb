// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;

public class SignBlock extends Block {
    public SignBlock(String name) { super(name, false, false, false, SoundType.WOOD, Set.of()); }
    @Override public BlockEntity newBlockEntity(BlockPos pos) { return new SignBlockEntity(pos); }
}
