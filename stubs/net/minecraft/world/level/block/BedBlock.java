// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<Direction> f_54117_ = new Property<>("facing");
    public static final Property<BedPart> f_49440_ = new Property<>("part");

    public BedBlock(String name) { super(name, false, false, true, SoundType.WOOD, Set.of()); }
    @Override protected Map<Property<?>, Object> defaultValues() { Map<Property<?>, Object> v = super.defaultValues(); v.put(f_54117_, Direction.NORTH); v.put(f_49440_, BedPart.FOOT); return v; }
}
