// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.item;

public class Item {
    public final String name;

    public Item(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
