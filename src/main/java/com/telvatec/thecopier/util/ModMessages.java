/*
 * Sets up a Forge network channel named thecopier:messages, registers four packet types on it and
 * offers helpers for sending them. register has to run before any send, and both sides must
 * register in the same order because the packet ids come from that order. Three packet types go
 * from server to client and are sent to a single player. showCenteredMessage sends vanilla title
 * packets instead of the channel.
 */
package com.telvatec.thecopier.util;

import com.telvatec.thecopier.network.BanJumpscarePacket;
import com.telvatec.thecopier.network.CopierSwingPacket;
import com.telvatec.thecopier.network.EnsureMinimumRenderDistancePacket;
import com.telvatec.thecopier.network.RenderDistanceLockPacket;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundClearTitlesPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    /**
     * Both acceptance checks compare the other side's version to this string, so a client and a
     * server with different values refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "5";
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("thecopier", "messages"),
            () -> PROTOCOL_VERSION,
            pv -> PROTOCOL_VERSION.equals(pv),
            pv -> PROTOCOL_VERSION.equals(pv)
    );

    /**
     * Shared counter read by id(); it starts at 0, so the four registrations below get ids 0
     * through 3.
     */
    private static int packetId = 0;

    private ModMessages() {}

    /**
     * Call once only, because a second call would register the same classes again with ids 4 and
     * up. Each handler is run on the main thread through consumerMainThread.
     */
    public static void register() {
        INSTANCE.messageBuilder(RenderDistanceLockPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(RenderDistanceLockPacket::new)
                .encoder(RenderDistanceLockPacket::toBytes)
                .consumerMainThread(RenderDistanceLockPacket::handle)
                .add();

        INSTANCE.messageBuilder(EnsureMinimumRenderDistancePacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(EnsureMinimumRenderDistancePacket::new)
                .encoder(EnsureMinimumRenderDistancePacket::toBytes)
                .consumerMainThread(EnsureMinimumRenderDistancePacket::handle)
                .add();

        INSTANCE.messageBuilder(BanJumpscarePacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(BanJumpscarePacket::new)
                .encoder(BanJumpscarePacket::toBytes)
                .consumerMainThread(BanJumpscarePacket::handle)
                .add();

        // The only client-to-server type; clients send it through sendToServer.
        INSTANCE.messageBuilder(CopierSwingPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(CopierSwingPacket::new)
                .encoder(CopierSwingPacket::toBytes)
                .consumerMainThread(CopierSwingPacket::handle)
                .add();
    }

    /**
     * Post-increment returns the current value and then advances it, so the first call returns 0
     * and leaves packetId at 1.
     */
    private static int id() {
        return packetId++;
    }

    public static void sendToServer(Object packet) {
        INSTANCE.sendToServer(packet);
    }

    public static void sendRenderDistanceLock(ServerPlayer player, int renderDistance) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new RenderDistanceLockPacket(true, renderDistance));
    }

    /**
     * Unlocking reuses the lock packet with false, and the distance field is filled with 0.
     */
    public static void sendRenderDistanceUnlock(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new RenderDistanceLockPacket(false, 0));
    }

    public static void sendEnsureMinimumRenderDistance(ServerPlayer player, int minimumRenderDistance) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new EnsureMinimumRenderDistancePacket(minimumRenderDistance));
    }

    public static void sendBanJumpscare(ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new BanJumpscarePacket());
    }

    /**
     * A null player returns before anything is sent. The clear packet goes first and the timing
     * packet before the text, so the new title uses fadeIn, stay and fadeOut. The subtitle is sent
     * only when it is non-null and non-empty, but the title is always sent.
     */
    public static void showCenteredMessage(ServerPlayer player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (player == null) return;
        player.f_8906_.m_9829_(new ClientboundClearTitlesPacket(false));
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(fadeIn, stay, fadeOut));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_(title)));
        if (subtitle != null && !subtitle.isEmpty()) {
            player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237113_(subtitle)));
        }
    }
}
