// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public final String name;
    public final boolean solid;
    public final boolean replaceable;
    public final boolean collides;
    public final SoundType soundType;
    public final Set<TagKey<Block>> tags;
    public Block stripped;
    private BlockItem item;

    public Block(String name, boolean solid, boolean replaceable, boolean collides, SoundType soundType, Set<TagKey<Block>> tags) {
        this.name = name;
        this.solid = solid;
        this.replaceable = replaceable;
        this.collides = collides;
        this.soundType = soundType;
        this.tags = tags;
    }

    public BlockState m_49966_() { return new BlockState(this, defaultValues()); }
    protected Map<Property<?>, Object> defaultValues() { return new HashMap<>(); }
    public boolean isAir() { return name.equals("air"); }
    /**
     * Only the redstone torch needs a sturdy block below here; the game gives many blocks, such as
     * plants, their own support rules.
     */
    public boolean canSurvive(Level level, BlockPos pos) { return this != Blocks.f_50174_ || level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_()); }
    /**
     * Only the chest gets a block entity in this stub; SignBlock overrides this.
     */
    public BlockEntity newBlockEntity(BlockPos pos) { return this == Blocks.f_50087_ ? new ChestBlockEntity(pos) : null; }
    public BlockItem asItem() { return item == null ? item = new BlockItem(this) : item; }
    @Override public String toString() { return "Block{minecraft:" + name + "}"; }
}
