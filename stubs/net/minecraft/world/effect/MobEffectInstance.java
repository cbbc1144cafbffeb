// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) { }
