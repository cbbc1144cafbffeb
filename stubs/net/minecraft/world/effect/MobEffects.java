// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
