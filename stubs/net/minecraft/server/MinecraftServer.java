// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** The integrated server of a single-player world: flat levels, the player list, ticks and the world save. */
public class MinecraftServer {
    public final Map<String, CompoundTag> worldSave;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Map<String, CompoundTag> worldSave, long seed) {
        this.worldSave = worldSave;
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key, seed, worldSave));
        }
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel overworld() { return levels.get(Level.f_46428_); }
    public PlayerList m_6846_() { return playerList; }
    public int m_129921_() { return tickCount; }
    public void m_6937_(TickTask task) { tasks.add(task); }

    /**
     * A task runs only once the tick count reaches its tick; the game can also run queued tasks
     * early when a tick has time to spare.
     */
    public void tick() {
        tickCount++;
        for (TickTask task : new ArrayList<>(tasks)) {
            if (task.tick() <= tickCount) {
                tasks.remove(task);
                task.runnable().run();
            }
        }
        for (ServerPlayer player : new ArrayList<>(playerList.players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        levels.values().forEach(ServerLevel::tick);
    }

    public ServerPlayer login(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(this, overworld(), profile);
        CompoundTag saved = worldSave.get("playerdata/" + profile.getId());
        if (saved != null) player.getPersistentData().merge(saved);
        spawn(player);
        Minecraft client = Minecraft.m_91087_();
        if (client != null) client.join(this, player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer respawn(ServerPlayer dead) {
        ServerPlayer player = new ServerPlayer(this, overworld(), dead.m_36316_());
        player.f_8906_ = dead.f_8906_;
        player.f_8906_.player = player;
        player.f_8941_.gameType = dead.f_8941_.gameType;
        // The Clone event always reports a death here; Forge reports no death when a player
        // returns from the End.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, dead, true));
        dead.m_9236_().entities.remove(dead);
        playerList.players.remove(dead);
        spawn(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    public void logout(ServerPlayer player, Component reason) {
        if (!playerList.players.remove(player)) return;
        player.m_9236_().entities.remove(player);
        // Only the persistent data is saved, and no PlayerLoggedOutEvent is posted, unlike Forge.
        worldSave.put("playerdata/" + player.m_20148_(), player.getPersistentData().m_6426_());
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) client.leave(reason);
    }

    /** Writes the saved data of every level, the players' persisted data and the time into the world save. */
    public Map<String, CompoundTag> save() {
        levels.values().forEach(level -> level.m_8895_().save());
        playerList.players.forEach(p -> worldSave.put("playerdata/" + p.m_20148_(), p.getPersistentData().m_6426_()));
        CompoundTag time = new CompoundTag();
        time.m_128356_("DayTime", overworld().m_46468_());
        time.m_128356_("Time", overworld().m_46467_());
        worldSave.put("level", time);
        return worldSave;
    }

    /**
     * Every player spawns above column 0, 0 of the overworld; the game uses the saved position, a
     * respawn point or the world spawn.
     */
    private void spawn(ServerPlayer player) {
        ServerLevel level = overworld();
        player.m_7678_(0.5D, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0.5D, 0.0F, 0.0F);
        playerList.players.add(player);
        level.m_7967_(player);
    }
}
