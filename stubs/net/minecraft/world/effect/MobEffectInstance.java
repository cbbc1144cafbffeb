// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { this.effect = effect; }
    public MobEffect effect() { return effect; }
}
