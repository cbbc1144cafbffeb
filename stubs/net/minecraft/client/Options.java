// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    public String saved = "";

    public OptionInstance<Integer> m_231984_() { return renderDistance; }
    public void m_92169_() { saved = "renderDistance:" + renderDistance.m_231551_(); }
}
