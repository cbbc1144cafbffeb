/*
 * Sets up a single-player world for the tests and gives them short ways to act in it. Construction
 * loads the mod, takes the client, starts a server over the given save map with seed 42 and logs
 * in a player named Tester. Tests then place blocks, move the player, tick server and client
 * together, and read back what the player's connection was sent.
 */
package com.telvatec.thecopier;

import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.network.RenderDistanceLockPacket;
import com.telvatec.thecopier.structures.CopierStructure;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded into the host stand-in, a fresh flat world and one player logged in. */
final class TestGame {
    final Minecraft client;
    final MinecraftServer server;
    final ServerLevel level;
    ServerPlayer player;

    TestGame() {
        this(new HashMap<>());
    }

    TestGame(Map<String, CompoundTag> worldSave) {
        // ModLoader.load declares ReflectiveOperationException; wrapping it in an unchecked
        // exception lets both constructors and their callers skip throws clauses.
        try {
            ModLoader.load(TheCopierMod.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        client = Minecraft.m_91087_();
        server = new MinecraftServer(worldSave, 42L);
        level = server.overworld();
        player = server.login("Tester");
    }

    void hold(Item item) {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
    }

    /** The player places the block by hand on top of what is below pos. */
    boolean place(Block block, BlockPos pos) {
        hold(block.asItem());
        // Clicks the top face of the block under pos, for example (2,63,4) for pos (2,64,4), and
        // returns true only when the result is exactly SUCCESS.
        return player.f_8941_.useItemOn(pos.m_7495_(), Direction.UP) == InteractionResult.SUCCESS;
    }

    void placeRow(Block block, int count, int z) {
        for (int x = 0; x < count; x++) {
            place(block, new BlockPos(x, 64, z));
        }
    }

    CopierStructure structure() {
        // get(0) needs at least one recorded structure, so call this only after a placement has
        // made one.
        return CopierSavedData.get(level).getStructures().get(0);
    }

    void moveTo(BlockPos pos) {
        // Centres the player in the block column with yaw and pitch 0; for example (10,64,10)
        // becomes (10.5,64,10.5).
        player.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
            client.tick();
        }
    }

    <T> List<T> sent(Class<T> type) {
        // Covers everything sent on the player's connection so far, not just since the last call,
        // filtered and cast to the given type; the returned list cannot be modified.
        return player.f_8906_.sent.stream().filter(type::isInstance).map(type::cast).toList();
    }

    List<String> titles() {
        return sent(ClientboundSetTitleTextPacket.class).stream().map(p -> p.text().getString()).toList();
    }

    /** Locks as {locked, distance}, read back through the packet's own encoder. */
    static int[] read(RenderDistanceLockPacket packet) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        packet.toBytes(buf);
        // Reads a boolean and then an int, so this holds only while toBytes writes them in that
        // order.
        return new int[] {buf.readBoolean() ? 1 : 0, buf.readInt()};
    }
}
