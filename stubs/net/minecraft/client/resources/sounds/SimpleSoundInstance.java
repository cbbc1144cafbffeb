// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/**
 * Unlike the game's class, this stub keeps only location, source, volume and pitch.
 */
public class SimpleSoundInstance {
    public final ResourceLocation location;
    public final SoundSource source;
    public final float volume;
    public final float pitch;

    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch) { this.location = location; this.source = source; this.volume = volume; this.pitch = pitch; }
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) { return new SimpleSoundInstance(sound.getLocation(), SoundSource.MASTER, volume, pitch); }
    public static SimpleSoundInstance m_119745_(SoundEvent sound) { return new SimpleSoundInstance(sound.getLocation(), SoundSource.MUSIC, 1.0F, 1.0F); }
}
