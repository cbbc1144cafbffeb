// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private CompoundTag tag;

    public ItemStack(Item item) { this.item = item; }
    public Item m_41720_() { return item; }
    /**
     * Empty only when the item is null; the game also treats air and a count of zero or less as
     * empty.
     */
    public boolean m_41619_() { return item == null; }
    public boolean m_150930_(Item other) { return item == other; }
    public CompoundTag m_41783_() { return tag; }
    public void m_41751_(CompoundTag tag) { this.tag = tag; }
    public CompoundTag m_41784_() { return tag == null ? tag = new CompoundTag() : tag; }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        display.m_128359_("Name", "{\"text\":\"" + name.getString() + "\"}");
        tag.m_128365_("display", display);
        return this;
    }

    @Override public String toString() { return m_41619_() ? "empty" : item + (tag == null ? "" : tag.toString()); }
}
