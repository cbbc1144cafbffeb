// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.core;

public final class Holder<T> {
    private Holder() { }
    public static <T> Holder<T> direct(T value) { return new Holder<>(); }
}
