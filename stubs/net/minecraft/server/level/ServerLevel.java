// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, Map<String, CompoundTag> worldSave) {
        super(dimension, seed);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(worldSave, dimension.m_135782_() + "/");
        this.dayTime = worldSave.get("level") == null ? 0L : worldSave.get("level").m_128454_("DayTime");
        this.gameTime = worldSave.get("level") == null ? 0L : worldSave.get("level").m_128454_("Time");
    }

    public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public List<ServerPlayer> m_6907_() { return entities.stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList(); }
    public Entity m_8791_(UUID id) { return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null); }
    public int m_143344_() { return roofY == Integer.MIN_VALUE ? m_151558_() - m_141937_() : roofY + 1 - m_141937_(); }
    public void m_8615_(long dayTime) { this.dayTime = dayTime; }
    /**
     * Ignores the position; the game works this out from the difficulty, the day time and how long
     * the chunk has been inhabited.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }
    /**
     * Only records the type's name and returns count; the game sends the particles and returns how
     * many players received them.
     */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { particles.add(type.name()); return count; }

    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!(entity instanceof ServerPlayer) && !entity.m_213877_()) entity.tick();
        }
    }
}
