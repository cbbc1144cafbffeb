// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;

/** The title menu: a background and three buttons; it remembers where it was clicked and released. */
public class TitleScreen extends Screen {
    public static final int BACKGROUND = 0xFF203040;
    public static final int BUTTON = 0xFFA0A0A0;
    public double[] lastClick;
    public double[] lastRelease;

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, BACKGROUND);
        for (int i = 0; i < 3; i++) {
            graphics.m_280509_(f_96543_ / 2 - 100, buttonY(i), f_96543_ / 2 + 100, buttonY(i) + 20, BUTTON);
        }
    }

    public int buttonY(int index) { return f_96544_ / 4 + 48 + index * 24; }
    @Override public boolean m_6375_(double mouseX, double mouseY, int button) { lastClick = new double[] {mouseX, mouseY}; return true; }
    @Override public boolean m_6348_(double mouseX, double mouseY, int button) { lastRelease = new double[] {mouseX, mouseY}; return true; }
}
