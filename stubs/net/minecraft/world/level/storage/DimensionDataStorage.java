// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> worldSave;
    private final String prefix;

    public DimensionDataStorage(Map<String, CompoundTag> worldSave, String prefix) { this.worldSave = worldSave; this.prefix = prefix; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag saved = worldSave.get(prefix + n);
            return saved != null ? load.apply(saved.m_6426_()) : create.get();
        });
    }

    /**
     * Writes dirty data into a map and leaves it dirty; the game writes files and clears the flag.
     */
    public void save() { cache.forEach((name, data) -> { if (data.isDirty()) worldSave.put(prefix + name, data.m_7176_(new CompoundTag())); }); }
}
