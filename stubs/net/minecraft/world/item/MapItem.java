// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;

public class MapItem extends Item {
    public MapItem(String name) { super(name); }

    /**
     * The two tracking flags are ignored here; Minecraft stores them in the new map's data.
     */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack map = new ItemStack(Items.f_42573_);
        map.m_41784_().m_128405_("map", level.maps.size());
        level.maps.add(new int[] {x, z, scale});
        return map;
    }
}
