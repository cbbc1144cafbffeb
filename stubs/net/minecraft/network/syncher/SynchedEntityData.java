// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static int nextId;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    /**
     * Ids come from one global counter that ignores the owner class, unlike the game's per-class
     * numbering.
     */
    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) { return new EntityDataAccessor<>(nextId++); }
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { if (values.putIfAbsent(key, value) != null) throw new IllegalArgumentException("Duplicate id " + key); }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { if (!values.containsKey(key)) throw new IllegalStateException("Unknown data " + key); return (T) values.get(key); }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_135370_(key); values.put(key, value); }
}
