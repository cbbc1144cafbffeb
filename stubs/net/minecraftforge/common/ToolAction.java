// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.common;

public record ToolAction(String name) { }
