// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.network.Connection;

public class ClientPacketListener {
    public final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();
    private final Connection connection;

    public ClientPacketListener(Connection connection) { this.connection = connection; }
    public PlayerInfo m_104949_(UUID id) { return playerInfos.get(id); }
    public Connection m_104910_() { return connection; }
}
