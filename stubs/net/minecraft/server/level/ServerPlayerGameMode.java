// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.decoration.Painting;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

/** The player's actions on the server, posting the Forge events that the game posts. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    public GameType gameType = GameType.SURVIVAL;
    public BlockPos openedChest;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public GameType m_9290_() { return gameType; }
    private ServerLevel level() { return (ServerLevel) player.m_9236_(); }

    /** Right-click on a face of a block with the item held in the main hand. */
    public InteractionResult useItemOn(BlockPos clicked, Direction face) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, clicked, face);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        BlockState target = level().m_8055_(clicked);
        ItemStack held = player.m_21205_();
        if (level().m_7702_(clicked) instanceof ChestBlockEntity) {
            openedChest = clicked;
            return InteractionResult.SUCCESS;
        }
        if (held.m_41720_() instanceof AxeItem) {
            // As Forge: the event comes first for any block; only then does the block take its own stripped form, if it has one.
            BlockState stripped = AxeItem.getAxeStrippingState(target);
            if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(level(), clicked, player, target, ToolActions.AXE_STRIP, false)) || stripped == null) return InteractionResult.PASS;
            level().m_7731_(clicked, stripped, 11);
            return InteractionResult.SUCCESS;
        }
        if (held.m_150930_(Items.PAINTING)) {
            Painting painting = new Painting(level(), clicked.m_121945_(face), face, Holder.direct(PaintingVariant.KEBAB));
            return painting.m_7088_() && level().m_7967_(painting) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        if (held.m_41720_() instanceof BlockItem item) {
            BlockPos pos = target.m_247087_() ? clicked : clicked.m_121945_(face);
            return level().m_8055_(pos).m_247087_() && place(pos, item.m_40614_().m_49966_()) ? InteractionResult.SUCCESS : InteractionResult.FAIL;
        }
        return InteractionResult.PASS;
    }

    /** The player places a state (both halves of a door or bed), then the place event is posted; a canceled event undoes it. */
    public boolean place(BlockPos pos, BlockState state) {
        BlockState replaced = level().m_8055_(pos);
        BlockPos other = null;
        if (state.m_60734_() instanceof DoorBlock) {
            state = state.with(DoorBlock.FACING, player.m_6350_());
            other = pos.m_7494_();
            level().m_7731_(other, state.with(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        } else if (state.m_60734_() instanceof BedBlock) {
            state = state.with(BedBlock.f_54117_, player.m_6350_());
            other = pos.m_121945_(player.m_6350_());
            level().m_7731_(other, state.with(BedBlock.f_49440_, BedPart.HEAD), 3);
        }
        level().m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(new BlockSnapshot(level(), pos, replaced), level().m_8055_(pos.m_7495_()), player))) {
            level().m_7731_(pos, replaced, 3);
            if (other != null) level().m_7471_(other, false);
            return false;
        }
        return true;
    }

    /** The player breaks a block; the other half of a door or bed goes with it. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = level().m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level(), pos, state, player))) return false;
        level().m_7471_(pos, false);
        BlockPos other = null;
        if (state.m_60734_() instanceof DoorBlock) {
            other = state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        } else if (state.m_60734_() instanceof BedBlock) {
            Direction facing = state.m_61143_(BedBlock.f_54117_);
            other = pos.m_121945_(state.m_61143_(BedBlock.f_49440_) == BedPart.FOOT ? facing : facing.m_122424_());
        }
        if (other != null && level().m_8055_(other).m_60734_() == state.m_60734_()) level().m_7471_(other, false);
        return true;
    }
}
