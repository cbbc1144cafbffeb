// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public record BlockSnapshot(Level level, BlockPos pos, BlockState getReplacedBlock) { }
