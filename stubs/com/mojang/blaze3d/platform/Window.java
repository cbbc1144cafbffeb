// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package com.mojang.blaze3d.platform;

public record Window(int width, int height) {
    public int m_85445_() { return width; }
    public int m_85446_() { return height; }
}
