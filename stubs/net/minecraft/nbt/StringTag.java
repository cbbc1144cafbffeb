// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.nbt;

public record StringTag(String getAsString) implements Tag {
    public static StringTag m_129297_(String value) { return new StringTag(value); }
    @Override public Tag m_6426_() { return this; }
}
