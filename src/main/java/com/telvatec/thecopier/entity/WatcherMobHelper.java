/*
 * Makes nearby chickens, pigs, cows, villagers and sheep track one player: each mob found in a box
 * around the player and passing m_6084_ either paths toward the player or halts once close, and in
 * both cases turns to look at them. Only these five classes are scanned.
 */
package com.telvatec.thecopier.entity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;

public final class WatcherMobHelper {

    private static final double FOLLOW_RADIUS = 12.0D;
    private static final double STOP_RADIUS = 3.0D;
    private static final double FOLLOW_SPEED = 1.15D;

    private WatcherMobHelper() {
    }

    public static void updateNearbyWatchers(ServerLevel level, ServerPlayer player) {
        // The scan area is a box built from the player's box and FOLLOW_RADIUS; the only true
        // distance check is against STOP_RADIUS.
        AABB scanArea = player.m_20191_().m_82400_(FOLLOW_RADIUS);

        followNearby(level.m_45976_(Chicken.class, scanArea), player);
        followNearby(level.m_45976_(Pig.class, scanArea), player);
        followNearby(level.m_45976_(Cow.class, scanArea), player);
        followNearby(level.m_45976_(Villager.class, scanArea), player);
        followNearby(level.m_45976_(Sheep.class, scanArea), player);
    }

    private static <T extends PathfinderMob> void followNearby(List<T> mobs, ServerPlayer player) {
        for (T mob : mobs) {
            if (!mob.m_6084_()) {
                continue;
            }

            double distanceSq = mob.m_20280_(player);
            // Squared values avoid a square root: a mob 4 blocks away (16 > 9) moves at
            // FOLLOW_SPEED, one 2 blocks away (4 <= 9) stops.
            if (distanceSq > (STOP_RADIUS * STOP_RADIUS)) {
                mob.m_21573_().m_5624_(player, FOLLOW_SPEED);
                mob.m_21563_().m_24960_(player, 30.0F, 30.0F);
            } else {
                mob.m_21573_().m_26573_();
                // The look call is repeated so the mob keeps facing the player while stopped.
                mob.m_21563_().m_24960_(player, 30.0F, 30.0F);
            }
        }
    }
}
