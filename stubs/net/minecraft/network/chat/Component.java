// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.network.chat;

public record Component(String getString) {
    public static Component m_237113_(String text) { return new Component(text); }
}
