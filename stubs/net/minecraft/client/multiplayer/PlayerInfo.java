// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceLocation;

public record PlayerInfo(ResourceLocation m_105337_) { }
