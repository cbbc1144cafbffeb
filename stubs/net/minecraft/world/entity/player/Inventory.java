// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[37];
    public int selected;

    public Inventory() { Arrays.fill(items, ItemStack.EMPTY); }
    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }
    public ItemStack offhand() { return items[36]; }

    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            if (items[i].m_41619_()) { items[i] = stack; return true; }
        }
        return false;
    }
}
