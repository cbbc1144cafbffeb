// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        for (EntityType<?> type : List.of(EntityType.f_20501_, EntityType.PLAYER, EntityType.CHICKEN, EntityType.PIG, EntityType.COW, EntityType.SHEEP, EntityType.VILLAGER)) {
            // Every listed type, the player too, gets plain mob attributes here, unlike Minecraft,
            // which gives each type its own.
            SUPPLIERS.put(type, Mob.m_21552_().m_22265_());
        }
    }

    public static AttributeSupplier get(EntityType<?> type) { return SUPPLIERS.get(type); }
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
