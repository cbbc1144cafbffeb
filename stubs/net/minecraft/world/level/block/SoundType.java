// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("block.stone.break");
    public static final SoundType WOOD = new SoundType("block.wood.break");
    public static final SoundType GRASS = new SoundType("block.grass.break");

    private final SoundEvent breakSound;

    private SoundType(String breakSound) { this.breakSound = SoundEvent.m_262824_(new ResourceLocation(breakSound)); }
    public float m_56773_() { return 1.0F; }
    public float m_56774_() { return 1.0F; }
    public SoundEvent m_56775_() { return breakSound; }
}
