/*
 * Registers the watcher entity type under the "thecopier" namespace and supplies its attributes.
 * register attaches the deferred register to the given bus and subscribes this class so
 * onAttributeCreation runs.
 */
package com.telvatec.thecopier.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thecopier");

    /**
     * The supplier runs only when the deferred register fires, so the builder is not evaluated at
     * class load.
     */
    public static final RegistryObject<EntityType<WatcherEntity>> WATCHER =
            ENTITY_TYPES.register("watcher", () ->
                    EntityType.Builder.<WatcherEntity>m_20704_(WatcherEntity::new, MobCategory.MONSTER)
                            .m_20699_(0.8F, 2.2F)
                            .m_20702_(8)
                            .m_20712_("watcher"));

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
        // Registering the class object works because the handler is static.
        eventBus.register(ModEntities.class);
    }

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        // WATCHER.get() depends on entity types already being registered.
        event.put(WATCHER.get(), WatcherEntity.createAttributes().m_22265_());
    }
}
