// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(Level level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos; this.state = state; }
    public Level getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }

    public static class BreakEvent extends BlockEvent {
        private final Player player;

        /**
         * Forge's BreakEvent also carries the experience to drop; this stub has none.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }
        public Player getPlayer() { return player; }
    }

    public static class EntityPlaceEvent extends BlockEvent {
        private final BlockSnapshot snapshot;
        /**
         * Kept with no getter, unlike Forge's getPlacedAgainst.
         */
        private final BlockState placedAgainst;
        private final Entity entity;

        public EntityPlaceEvent(BlockSnapshot snapshot, BlockState placedAgainst, Entity entity) {
            // Always reads the level's present state; Forge uses the snapshot's replaced block
            // when the entity is no player.
            super(snapshot.level(), snapshot.pos(), snapshot.level().m_8055_(snapshot.pos()));
            this.snapshot = snapshot;
            this.placedAgainst = placedAgainst;
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
        public BlockSnapshot getBlockSnapshot() { return snapshot; }
        public BlockState getPlacedBlock() { return getState(); }
    }

    public static class BlockToolModificationEvent extends BlockEvent {
        private final Player player;
        private final ToolAction toolAction;
        private final boolean simulated;

        public BlockToolModificationEvent(Level level, BlockPos pos, Player player, BlockState state, ToolAction toolAction, boolean simulated) {
            super(level, pos, state);
            this.player = player;
            this.toolAction = toolAction;
            this.simulated = simulated;
        }

        public Player getPlayer() { return player; }
        public ToolAction getToolAction() { return toolAction; }
        public boolean isSimulated() { return simulated; }
    }
}
