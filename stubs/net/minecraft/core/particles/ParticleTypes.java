// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("smoke");
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("portal");
}
