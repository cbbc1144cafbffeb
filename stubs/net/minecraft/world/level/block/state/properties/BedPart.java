// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
