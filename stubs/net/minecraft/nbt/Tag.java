// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
