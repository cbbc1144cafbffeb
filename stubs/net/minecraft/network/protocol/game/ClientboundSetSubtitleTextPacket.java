// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.network.protocol.game;

public record ClientboundSetSubtitleTextPacket(net.minecraft.network.chat.Component text) implements net.minecraft.network.protocol.Packet { }
