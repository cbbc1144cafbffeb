// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.network.protocol.game;

public class ClientboundClearTitlesPacket implements net.minecraft.network.protocol.Packet {
    public ClientboundClearTitlesPacket(boolean resetTimes) { }
}
