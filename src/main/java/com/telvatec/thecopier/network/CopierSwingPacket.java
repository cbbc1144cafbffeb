/*
 * Carries an empty client-to-server signal: nothing is written or read, and the server handler
 * makes the sending player's watcher swing through CopierWatcherManager.
 */
package com.telvatec.thecopier.network;

import com.telvatec.thecopier.entity.CopierWatcherManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client -> Server: The player swung, so the watcher swings too.
 */
public class CopierSwingPacket {

    public CopierSwingPacket() {
    }

    public CopierSwingPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Network handling starts off the server thread, so the level work is queued to run there.
        context.enqueueWork(() -> {
            // This runs on the server thread
            ServerPlayer player = context.getSender();
            // getSender is null when no player sent the packet, and the watcher call needs a
            // ServerLevel.
            if (player != null && player.m_9236_() instanceof ServerLevel level) {
                CopierWatcherManager.makeWatcherSwing(level, player);
            }
        });
        context.setPacketHandled(true);
        return true;
    }
}
