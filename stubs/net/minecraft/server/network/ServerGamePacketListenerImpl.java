// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final List<Object> sent = new ArrayList<>();
    public ServerPlayer player;
    public Component disconnectReason;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    public void m_9829_(Packet packet) { sent.add(packet); }
    public void m_9942_(Component reason) { disconnectReason = reason; player.m_20194_().logout(player, reason); }
}
