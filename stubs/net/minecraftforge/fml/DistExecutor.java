// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (dist == ModLoader.DIST) toRun.get().run(); }
}
