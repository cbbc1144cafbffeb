/*
 * Checks that mobs near the player walk to it and stop close by. The test places mobs at set
 * offsets from the player in a TestGame, ticks it, and then reads each mob's navigation target and
 * look target. Mobs within twelve blocks should head for the player. A mob already within three
 * blocks should only look at it, and one farther away should do neither.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;

import org.junit.jupiter.api.Test;

class AnimalsFollowTest {

    private static PathfinderMob spawn(TestGame game, EntityType<? extends PathfinderMob> type, double dx, double dz) {
        // The new mob is built in game.level and added to it. The offsets dx and dz are added to
        // the player's first and third coordinates, so each call's offsets set how far the mob
        // starts from the player.
        PathfinderMob mob = type.m_20615_(game.level);
        mob.m_7678_(game.player.m_20185_() + dx, game.player.m_20186_(), game.player.m_20189_() + dz, 0.0F, 0.0F);
        game.level.m_7967_(mob);
        return mob;
    }

    @Test
    void animalsWithinTwelveBlocksWalkToThePlayerAndStopWithinThree() {
        TestGame game = new TestGame();
        PathfinderMob cow = spawn(game, EntityType.COW, 8.0D, 0.0D);
        // Offsets (0, -10) and (5, 5) put the sheep 10 blocks away and the villager about 7.07
        // blocks away, both inside twelve.
        PathfinderMob sheep = spawn(game, EntityType.SHEEP, 0.0D, -10.0D);
        PathfinderMob villager = spawn(game, EntityType.VILLAGER, 5.0D, 5.0D);
        PathfinderMob pig = spawn(game, EntityType.PIG, 2.0D, 0.0D);
        // At 20 blocks the chicken is outside the twelve-block range, so both of its targets must
        // stay null.
        PathfinderMob farChicken = spawn(game, EntityType.CHICKEN, 20.0D, 0.0D);
        // The pig starts with a path to the cow. Its null target below therefore shows that a mob
        // already 2 blocks from the player has an existing path cleared, not just never set.
        pig.m_21573_().m_5624_(cow, 1.0D);

        game.tick(10);

        for (PathfinderMob follower : new PathfinderMob[] {cow, sheep, villager}) {
            assertSame(game.player, follower.m_21573_().target);
            assertSame(game.player, follower.m_21563_().lookAt);
        }
        assertNull(pig.m_21573_().target);
        assertSame(game.player, pig.m_21563_().lookAt);
        assertNull(farChicken.m_21573_().target);
        assertNull(farChicken.m_21563_().lookAt);
    }
}
