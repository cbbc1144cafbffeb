// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.main;

import com.telvatec.thecopier.TheCopierMod;
import com.telvatec.thecopier.data.CopierSavedData;
import com.telvatec.thecopier.structures.CopierStructure;
import java.util.HashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraftforge.fml.ModLoader;

/** The start: loads The Copier as Forge would, opens a flat single-player world, lets a player place blocks by hand and prints where the mod copied them. */
public class Main {
    public static void main(String[] args) throws ReflectiveOperationException {
        ModLoader.load(TheCopierMod.class);
        MinecraftServer server = new MinecraftServer(new HashMap<>(), 1L);
        ServerLevel level = server.overworld();
        ServerPlayer player = server.login("Player");
        Block[] blocks = {Blocks.OAK_PLANKS, Blocks.OAK_DOOR, Blocks.RED_BED, Blocks.OAK_SIGN};
        for (int i = 0; i < blocks.length; i++) {
            BlockPos pos = new BlockPos(3 * i + 3, 64, 3);
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(blocks[i].asItem()));
            player.f_8941_.useItemOn(pos.m_7495_(), Direction.UP);
            server.tick();
            CopierStructure structure = CopierSavedData.get(level).findNearbyStructure(player.m_20148_(), pos);
            BlockPos copy = structure.toCopyPos(pos);
            System.out.println("Placed " + level.m_8055_(pos) + " at " + pos + ", copied to " + copy + ": " + level.m_8055_(copy)
                    + (level.m_7702_(copy) instanceof SignBlockEntity sign ? " saying \"" + sign.m_277142_().getMessage(0).getString() + "\"" : ""));
        }
    }
}
