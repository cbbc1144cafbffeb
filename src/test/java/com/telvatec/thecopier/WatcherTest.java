/*
 * Exercises the watcher that guards a copied structure. gameWithWatcher places one block, stands
 * the player 50 blocks from the copy anchor and ticks twice; watcher finds the entity through the
 * UUID kept on the structure. The tests cover its spawn and facing, the warning titles, what
 * happens when the player reaches it, its departure, its cooldown and its texture.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telvatec.thecopier.client.WatcherRenderer;
import com.telvatec.thecopier.entity.ModEntities;
import com.telvatec.thecopier.entity.WatcherEntity;
import com.telvatec.thecopier.network.RenderDistanceLockPacket;
import com.telvatec.thecopier.structures.CopierStructure;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WatcherTest {

    static TestGame gameWithWatcher() {
        TestGame game = new TestGame();
        game.place(Blocks.OAK_PLANKS, new BlockPos(2, 64, 4));
        game.moveTo(game.structure().getCopyAnchor().m_122030_(50));
        game.tick(2);
        return game;
    }

    static WatcherEntity watcher(TestGame game) {
        UUID id = game.structure().getWatcherUuid();
        // Returns null both when the structure stores no UUID and when the level holds no entity
        // with that UUID.
        return id == null ? null : (WatcherEntity) game.level.m_8791_(id);
    }

    @Test
    void watcherStandsAtTheBaseFacesThePlayerWarnsAndVanishesIntoTheNight() {
        TestGame game = gameWithWatcher();
        CopierStructure structure = game.structure();
        // The watcher is expected at the anchor offset by 6 on x and z, centred in that block.
        BlockPos spawn = structure.getCopyAnchor().m_7918_(6, 0, 6);
        WatcherEntity watcher = watcher(game);

        assertNotNull(watcher);
        assertEquals(spawn.m_123341_() + 0.5D, watcher.m_20185_());
        assertEquals(spawn.m_123343_() + 0.5D, watcher.m_20189_());
        assertEquals(20.0F, watcher.m_21233_());
        assertEquals(game.player.m_20148_(), watcher.getCopiedPlayerId());
        // Each position two blocks out from the spawn on four sides must hold the same block; the
        // position is the failure message.
        for (BlockPos torch : List.of(spawn.m_122013_(2), spawn.m_122020_(2), spawn.m_122030_(2), spawn.m_122025_(2))) {
            assertSame(Blocks.f_50174_, game.level.m_8055_(torch).m_60734_(), torch.toString());
        }
        double yaw = Math.toRadians(watcher.m_146908_());
        double dx = game.player.m_20185_() - watcher.m_20185_();
        double dz = game.player.m_20189_() - watcher.m_20189_();
        // Takes the dot product of the yaw's forward vector (-sin, cos) with the unit vector to
        // the player; a value above 0.99 means the watcher faces within about 8 degrees of the
        // player.
        assertTrue((-Math.sin(yaw) * dx + Math.cos(yaw) * dz) / Math.hypot(dx, dz) > 0.99D);
        assertTrue(game.sent(RenderDistanceLockPacket.class).stream().anyMatch(p -> TestGame.read(p)[0] == 1 && TestGame.read(p)[1] == 1));

        game.tick(20);
        game.moveTo(structure.getCopyAnchor().m_122030_(25));
        game.tick(1);
        // titles() holds every title sent so far, so each check passes if the line appeared at any
        // point up to now.
        assertTrue(game.titles().contains("...Stop!!!."));
        game.moveTo(structure.getCopyAnchor().m_122030_(19));
        game.tick(1);
        assertTrue(game.titles().contains("Turn back now."));

        game.moveTo(structure.getCopyAnchor().m_7918_(10, 0, 10));
        game.tick(1);
        assertNull(game.level.m_8791_(watcher.m_20148_()));
        // Day time modulo 24000, divided by 1000, must be 13, so the time lies somewhere in 13000
        // to 13999 of the day cycle.
        assertEquals(13, game.level.m_46468_() % 24000L / 1000L);
        List<Zombie> zombies = game.level.m_45976_(Zombie.class, game.player.m_20191_().m_82400_(40.0D));
        assertEquals(12, zombies.size());
        assertSame(game.player, zombies.get(0).getTarget());
        assertTrue(game.player.effects.stream().anyMatch(e -> e.effect() == MobEffects.f_216964_));
        assertTrue(game.level.particles.contains("smoke"));
        assertTrue(structure.getWatcherCooldownUntil() > game.level.m_46467_());
        assertSame(Blocks.f_50016_, game.level.m_8055_(spawn.m_122013_(2)).m_60734_());
        assertTrue(game.titles().contains("You've been warned....."));
    }

    @Test
    void watcherLeavesWhenThePlayerIsTooFarAndOnlyNewBlocksBringItBack() {
        TestGame game = gameWithWatcher();
        WatcherEntity watcher = watcher(game);
        BlockPos base = game.structure().getCopyAnchor();

        game.moveTo(base.m_122030_(70));
        game.tick(1);
        assertNull(game.level.m_8791_(watcher.m_20148_()));

        game.moveTo(base.m_122030_(50));
        game.tick(5);
        // Returning to 50 blocks does not bring the watcher back on its own, even after 5 ticks.
        assertNull(watcher(game));

        game.place(Blocks.OAK_PLANKS, new BlockPos(3, 64, 4));
        game.tick(1);
        // A newly placed block next to the first one brings it back within a tick.
        assertNotNull(watcher(game));
    }

    @Test
    void zombiesComeOnlyOnceAndTheWatcherWaitsForItsCooldown() {
        TestGame game = gameWithWatcher();
        BlockPos base = game.structure().getCopyAnchor();
        game.moveTo(base.m_7918_(10, 0, 10));
        game.tick(1);
        game.place(Blocks.OAK_PLANKS, new BlockPos(3, 64, 4));
        game.moveTo(base.m_122030_(50));
        // The new block is placed right after the watcher vanished, and 50 ticks are still inside
        // its cooldown.
        game.tick(50);
        assertNull(watcher(game));

        // By 110 ticks in total the cooldown has run out and the watcher is back.
        game.tick(60);
        assertNotNull(watcher(game));
        game.moveTo(base.m_7918_(10, 0, 10));
        game.tick(1);
        // There are still 12 zombies after reaching the returned watcher, the same count as after
        // the first approach.
        assertEquals(12, game.level.m_45976_(Zombie.class, game.player.m_20191_().m_82400_(40.0D)).size());
    }

    @Test
    void watcherWearsItsCopiedPlayersSkinElseTheDefaultSkinElseItsOwnTexture() {
        TestGame game = new TestGame();
        WatcherEntity watcher = ModEntities.WATCHER.get().m_20615_(game.level);
        WatcherRenderer renderer = (WatcherRenderer) game.client.entityRenderers.render(watcher, 1.0F);
        // With no copied player, the renderer uses the mod's own watcher texture.
        assertEquals(new ResourceLocation("thecopier", "textures/entity/watcher.png"), renderer.lastTexture);

        watcher.setCopiedPlayerId(game.player.m_20148_());
        watcher.m_20124_(Pose.CROUCHING);
        game.client.entityRenderers.render(watcher, 1.0F);
        // A copied player known to the client connection's player infos gives that player's skin;
        // crouching sets the model's f_102817_ flag, and both arm poses become EMPTY.
        assertEquals(game.client.m_91403_().m_104949_(game.player.m_20148_()).m_105337_(), renderer.lastTexture);
        assertTrue(renderer.m_7200_().f_102817_);
        assertEquals(HumanoidModel.ArmPose.EMPTY, renderer.m_7200_().f_102815_);
        assertEquals(HumanoidModel.ArmPose.EMPTY, renderer.m_7200_().f_102816_);

        UUID stranger = UUID.randomUUID();
        watcher.setCopiedPlayerId(stranger);
        game.client.entityRenderers.render(watcher, 1.0F);
        // An id with no player-info entry falls back to the default skin chosen for that UUID.
        assertEquals(DefaultPlayerSkin.m_118627_(stranger), renderer.lastTexture);
    }
}
