// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, "block.stone.break");
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, "block.wood.break");
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, "block.grass.break");

    private final float volume;
    private final float pitch;
    private final SoundEvent breakSound;

    /**
     * Holds only a break sound; the game's SoundType adds step, place, hit and fall.
     */
    private SoundType(float volume, float pitch, String breakSound) { this.volume = volume; this.pitch = pitch; this.breakSound = SoundEvent.m_262824_(new ResourceLocation(breakSound)); }
    public float m_56773_() { return volume; }
    public float m_56774_() { return pitch; }
    public SoundEvent m_56775_() { return breakSound; }
}
