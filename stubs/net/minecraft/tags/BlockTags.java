// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13035_ = new TagKey<>("leaves");
    public static final TagKey<Block> f_13106_ = new TagKey<>("logs");
}
