// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    public static final Property<DoubleBlockHalf> f_52730_ = new Property<>("half");
    public static final Property<Direction> FACING = new Property<>("facing");

    public DoorBlock(String name) { super(name, false, false, true, SoundType.WOOD, Set.of()); }
    @Override protected Map<Property<?>, Object> defaultValues() { Map<Property<?>, Object> v = super.defaultValues(); v.put(f_52730_, DoubleBlockHalf.LOWER); v.put(FACING, Direction.NORTH); return v; }
}
