// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft;

public class Util {
    private static long movedMillis;

    public static long m_137550_() { return System.nanoTime() / 1_000_000L + movedMillis; }
    public static void moveClock(long millis) { movedMillis += millis; }
}
