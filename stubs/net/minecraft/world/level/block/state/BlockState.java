// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) { this.block = block; this.values = values; }
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); }
    public boolean m_60795_() { return block.isAir(); }
    public boolean m_247087_() { return block.replaceable; }
    public boolean m_60804_(Level level, BlockPos pos) { return block.solid; }
    public boolean m_60710_(Level level, BlockPos pos) { return block.canSurvive(level, pos); }
    public SoundType m_60827_() { return block.soundType; }
    @SuppressWarnings("unchecked")
    public <T> T m_61143_(Property<T> property) { if (!values.containsKey(property)) throw new IllegalArgumentException(property + " not in " + this); return (T) values.get(property); }
    /**
     * Takes any property unchecked; the game's setValue throws for one the state lacks.
     */
    public <T> BlockState with(Property<T> property, T value) { Map<Property<?>, Object> copy = new HashMap<>(values); copy.put(property, value); return new BlockState(block, copy); }
    /**
     * Equal by contents; the game's states are shared instances, compared by identity.
     */
    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
