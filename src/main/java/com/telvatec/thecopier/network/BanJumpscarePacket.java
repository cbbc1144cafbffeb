package com.telvatec.thecopier.network;

import com.telvatec.thecopier.event.BanJumpscareScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> Client: Shows the ban jumpscare, which then disconnects the client.
 */
public class BanJumpscarePacket {

    public BanJumpscarePacket() {
    }

    public BanJumpscarePacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // This runs on the client thread
            BanJumpscareScreen.open();
        });
        context.setPacketHandled(true);
        return true;
    }
}
