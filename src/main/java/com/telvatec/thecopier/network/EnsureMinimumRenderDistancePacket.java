/*
 * Carries one int from server to client and, once it arrives, passes it to
 * ClientFearHandler.ensureMinimumRenderDistance on the client's main thread.
 */
package com.telvatec.thecopier.network;

import com.telvatec.thecopier.client.ClientFearHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Ensures the player's render distance is at least the specified value.
 */
public class EnsureMinimumRenderDistancePacket {
    private final int minimumRenderDistance;

    public EnsureMinimumRenderDistancePacket(int minimumRenderDistance) {
        this.minimumRenderDistance = minimumRenderDistance;
    }

    /**
     * Reads the single int that toBytes writes, so the two must stay in step if fields are added.
     */
    public EnsureMinimumRenderDistancePacket(FriendlyByteBuf buf) {
        this.minimumRenderDistance = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(minimumRenderDistance);
    }

    /**
     * Work is queued rather than run here because Forge calls packet handlers on the network
     * thread, and the packet is marked handled so Forge does not treat it as unprocessed.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // This runs on the client thread
            ClientFearHandler.ensureMinimumRenderDistance(minimumRenderDistance);
        });
        context.setPacketHandled(true);
        return true;
    }
}
