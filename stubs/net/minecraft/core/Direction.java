// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    public final int dx;
    public final int dy;
    public final int dz;

    Direction(int dx, int dy, int dz) { this.dx = dx; this.dy = dy; this.dz = dz; }
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    public static Direction fromYRot(float yRot) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod(Math.round(yRot / 90.0F), 4)]; }
}
