// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation getLocation) {
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }
}
