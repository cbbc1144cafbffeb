// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Connection {
    private final Minecraft minecraft;

    public Connection(Minecraft minecraft) { this.minecraft = minecraft; }
    public void m_129507_(Component reason) { minecraft.leave(reason); }
}
