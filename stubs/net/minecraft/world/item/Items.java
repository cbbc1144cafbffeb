// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42615_ = new Item("written_book");
    public static final Item f_42573_ = new MapItem("filled_map");
    public static final Item IRON_AXE = new AxeItem("iron_axe");
    public static final Item PAINTING = new Item("painting");
}
