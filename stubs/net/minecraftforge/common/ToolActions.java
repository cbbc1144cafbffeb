// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.common;

public class ToolActions {
    public static final ToolAction AXE_STRIP = new ToolAction("axe_strip");
}
