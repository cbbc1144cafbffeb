/*
 * Keeps a client option, logged as the render distance, pinned at a forced value while a lock is
 * held, and puts the player's value back afterwards. lockRenderDistance saves the value in use
 * before the lock, stores the forced value (never below 2) and applies it. clientTick, which its
 * caller must run every tick, writes the forced value back whenever it has drifted.
 * unlockRenderDistance writes the saved value back and clears it. The three static fields are the
 * shared state, so a lock must come before an unlock for anything to be restored.
 * ensureMinimumRenderDistance only raises the value, and only while no lock is held.
 */
package com.telvatec.thecopier.client;

import com.telvatec.thecopier.TheCopierMod;

import net.minecraft.client.Minecraft;

public class ClientFearHandler {

    /**
     * -1 means "nothing saved". unlockRenderDistance restores only values of 2 or more and always
     * resets this to -1.
     */
    private static int previousRenderDistance = -1;
    private static int forcedRenderDistance = 2;
    private static boolean renderDistanceLocked = false;

    private ClientFearHandler() {
    }

    public static void lockRenderDistance(int lockedDistance) {

        Minecraft mc = Minecraft.m_91087_();

        if (mc == null || mc.f_91066_ == null) {
            return;
        }

        try {
            int currentRenderDistance = mc.f_91066_.m_231984_().m_231551_();

            // Only the first lock in a series saves the current value. Locking at 4 and then at 3
            // from an original 12 still keeps 12 for the restore.
            if (!renderDistanceLocked) {
                previousRenderDistance = currentRenderDistance;
            }

            // Clamped so the forced value is at least 2, e.g. lockRenderDistance(0) forces 2.
            forcedRenderDistance = Math.max(2, lockedDistance);
            renderDistanceLocked = true;

            if (currentRenderDistance != forcedRenderDistance) {
                mc.f_91066_.m_231984_().m_231514_(forcedRenderDistance);
                mc.f_91066_.m_92169_();
            }

            TheCopierMod.LOGGER.info(
                    "Render distance lock enabled: previous={}, forced={}",
                    previousRenderDistance,
                    forcedRenderDistance
            );

        } catch (Exception e) {
            TheCopierMod.LOGGER.error("Failed to lock render distance", e);
        }
    }

    public static void unlockRenderDistance() {

        Minecraft mc = Minecraft.m_91087_();

        if (mc == null || mc.f_91066_ == null) {
            return;
        }

        try {
            // Cleared before the restore is attempted, so clientTick stops enforcing even if
            // writing the old value throws.
            renderDistanceLocked = false;

            if (previousRenderDistance >= 2) {
                mc.f_91066_.m_231984_().m_231514_(previousRenderDistance);
                mc.f_91066_.m_92169_();

                TheCopierMod.LOGGER.info(
                        "Render distance lock disabled: restored to {}",
                        previousRenderDistance
                );
            } else {
                TheCopierMod.LOGGER.info(
                        "Render distance lock disabled: no previous value to restore"
                );
            }

        } catch (Exception e) {
            TheCopierMod.LOGGER.error("Failed to unlock render distance", e);
        } finally {
            // Reset in finally so the next lock saves a fresh value, even after a failed restore.
            previousRenderDistance = -1;
        }
    }

    public static void clientTick() {

        if (!renderDistanceLocked) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        if (mc == null || mc.f_91066_ == null) {
            return;
        }

        try {
            int currentRenderDistance = mc.f_91066_.m_231984_().m_231551_();

            // Any change made elsewhere while locked is overwritten on the next tick. For example,
            // a slider moved to 10 under a forced 2 is set back to 2, and the log records 10 as
            // the attempted value.
            if (currentRenderDistance != forcedRenderDistance) {

                mc.f_91066_.m_231984_().m_231514_(forcedRenderDistance);
                mc.f_91066_.m_92169_();

                TheCopierMod.LOGGER.info(
                        "Render distance lock reapplied: attempted={}, forced={}",
                        currentRenderDistance,
                        forcedRenderDistance
                );
            }

        } catch (Exception e) {
            TheCopierMod.LOGGER.error("Failed to enforce render distance lock", e);
        }
    }

    public static void ensureMinimumRenderDistance(int minimumRenderDistance) {

        // Returns early while locked so it cannot fight the forced value. Unlocked, a minimum of 5
        // raises a current 3 to 5 but leaves a current 8 alone.
        if (renderDistanceLocked) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();

        if (mc == null || mc.f_91066_ == null) {
            return;
        }

        try {
            int minimum = Math.max(2, minimumRenderDistance);
            int currentRenderDistance = mc.f_91066_.m_231984_().m_231551_();

            if (currentRenderDistance < minimum) {
                mc.f_91066_.m_231984_().m_231514_(minimum);
                mc.f_91066_.m_92169_();

                TheCopierMod.LOGGER.info(
                        "Raised render distance from {} to minimum {}",
                        currentRenderDistance,
                        minimum
                );
            }

        } catch (Exception e) {
            TheCopierMod.LOGGER.error("Failed to ensure minimum render distance", e);
        }
    }
}
