// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag m_128728_(int index) { return index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override public ListTag m_6426_() { ListTag copy = new ListTag(); forEach(t -> copy.add(t.m_6426_())); return copy; }
}
