// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.entity.decoration;

public record PaintingVariant(String name) {
    public static final PaintingVariant KEBAB = new PaintingVariant("kebab");
}
