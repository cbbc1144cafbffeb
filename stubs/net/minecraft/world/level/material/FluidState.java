// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.material;

public record FluidState(boolean m_76178_) { }
