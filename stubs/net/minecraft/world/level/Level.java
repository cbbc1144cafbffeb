// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    public final RandomSource f_46441_;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<String> particles = new ArrayList<>();
    public final List<String> entityEvents = new ArrayList<>();
    public final List<int[]> maps = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int maxY;
    private final int groundY;
    protected final int roofY;
    private final Block ground;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Set<Long> changedColumns = new HashSet<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected long gameTime;
    protected long dayTime;

    public Level(ResourceKey<Level> dimension, long seed) {
        this.dimension = dimension;
        this.f_46441_ = new RandomSource(seed);
        boolean overworld = dimension.equals(f_46428_);
        this.minY = overworld ? -64 : 0;
        this.maxY = overworld ? 320 : 256;
        this.roofY = dimension.equals(f_46429_) ? 127 : Integer.MIN_VALUE;
        this.groundY = overworld ? 64 : dimension.equals(f_46429_) ? 32 : 50;
        this.ground = overworld ? Blocks.GRASS_BLOCK : dimension.equals(f_46429_) ? Blocks.NETHERRACK : Blocks.END_STONE;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public int m_141937_() { return minY; }
    public int m_151558_() { return maxY; }
    public int m_5736_() { return 63; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.m_123342_();
        // Unset positions read from a fixed flat layout here: bedrock at the floor and at the
        // roof, the dimension's ground block up to groundY, air above. The game reads them from
        // generated chunks.
        return (y == minY || y == roofY ? Blocks.f_50752_ : y > minY && y < groundY ? ground : Blocks.f_50016_).m_49966_();
    }

    /**
     * The flags are ignored here, so no neighbour updates or client syncing follow. The game uses
     * the flags to decide these.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < minY || pos.m_123342_() >= maxY) return false;
        BlockState old = m_8055_(pos);
        blocks.put(pos, state);
        changedColumns.add(column(pos.m_123341_(), pos.m_123343_()));
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            BlockEntity entity = state.m_60734_().newBlockEntity(pos);
            if (entity != null) blockEntities.put(pos, entity);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * This always writes air, while the game leaves the block's fluid in place.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }
    /**
     * The drop argument is ignored, so nothing drops, unlike the game.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) { return !m_8055_(pos).m_60795_() && m_7471_(pos, false); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public void m_46747_(BlockPos pos) { blockEntities.remove(pos); }
    /**
     * The body is empty here, while the game passes the change on to clients.
     */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }
    public FluidState m_6425_(BlockPos pos) { return new FluidState(!m_8055_(pos).m_60713_(Blocks.WATER)); }

    public int m_6924_(Heightmap.Types type, int x, int z) {
        // A column never written reports a fixed height, whatever the heightmap type.
        if (!changedColumns.contains(column(x, z))) return Math.max(groundY, roofY + 1);
        for (int y = maxY - 1; y >= minY; y--) {
            BlockState state = m_8055_(new BlockPos(x, y, z));
            if ((state.m_60734_().collides || !m_6425_(new BlockPos(x, y, z)).m_76178_()) && !state.m_204336_(BlockTags.f_13035_)) return y + 1;
        }
        return minY;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        return entities.add(entity);
    }

    /** Unloads the chunks and loads them again: every entity but the players joins again, loaded from disk. */
    public void reloadChunks() {
        List<Entity> unloaded = entities.stream().filter(e -> !(e instanceof Player)).toList();
        entities.removeAll(unloaded);
        for (Entity entity : unloaded) {
            if (!MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, true))) entities.add(entity);
        }
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).filter(e -> e.m_20191_().intersects(box)).map(type::cast).toList();
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(pos)); }
    public void m_7605_(Entity entity, byte id) { entityEvents.add(entity.m_20148_() + ":" + id); }

    private static long column(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    public record Sound(BlockPos pos) { }
}
