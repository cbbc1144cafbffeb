// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) { }
