// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.util;

public class Mth {
    public static float m_14036_(float value, float min, float max) { return Math.min(Math.max(value, min), max); }
    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
    public static int m_14107_(double value) { return (int) Math.floor(value); }
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
