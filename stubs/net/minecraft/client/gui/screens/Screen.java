// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;

public class Screen {
    public int f_96543_;
    public int f_96544_;

    public void init(int width, int height) { f_96543_ = width; f_96544_ = height; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; }
}
