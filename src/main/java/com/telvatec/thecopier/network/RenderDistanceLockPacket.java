/*
 * Sends a lock flag and a render distance from server to client; on the client's main thread a
 * true flag locks the distance at the given value and a false flag unlocks it, both through
 * ClientFearHandler.
 */
package com.telvatec.thecopier.network;

import com.telvatec.thecopier.client.ClientFearHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Locks or unlocks the player's render distance.
 */
public class RenderDistanceLockPacket {
    private final boolean locked;
    /**
     * Always written to the buffer, but only read by the handler when locked is true.
     */
    private final int renderDistance;

    public RenderDistanceLockPacket(boolean locked, int renderDistance) {
        this.locked = locked;
        this.renderDistance = renderDistance;
    }

    /**
     * Reads the boolean before the int, matching the order toBytes writes them; swapping either
     * side would misread the packet.
     */
    public RenderDistanceLockPacket(FriendlyByteBuf buf) {
        this.locked = buf.readBoolean();
        this.renderDistance = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(locked);
        buf.writeInt(renderDistance);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // This runs on the client thread
            if (locked) {
                ClientFearHandler.lockRenderDistance(renderDistance);
            } else {
                ClientFearHandler.unlockRenderDistance();
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
