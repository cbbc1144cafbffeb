/*
 * Declares three sound events in the "thecopier" namespace through a Forge deferred register,
 * which builds each one from its supplier only when registration runs. None of them exist until
 * SOUND_EVENTS is registered on the mod event bus.
 */
package com.telvatec.thecopier.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "thecopier");

    /**
     * Each registry name equals the path of its sound location, so the event id and the sound id
     * are the same.
     */
    public static final RegistryObject<SoundEvent> RENDERGLITCH = SOUND_EVENTS.register("renderglitch",
        () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("thecopier", "renderglitch")));

    public static final RegistryObject<SoundEvent> BAN_JUMPSCARE = SOUND_EVENTS.register("ban_jumpscare",
        () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("thecopier", "ban_jumpscare")));

    public static final RegistryObject<SoundEvent> COPIER_MENU = SOUND_EVENTS.register("copier_menu",
        () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("thecopier", "copier_menu")));
}
