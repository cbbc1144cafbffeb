/*
 * Calls the map coordinate handler of ItemInHandRendererMixin directly by reflection, with the
 * client set into its field. Only a map tagged thecopier_destination_map draws the player's
 * coordinates as X:5 Y:70 Z:-3. The test also checks that the method named in the handler's Inject
 * annotation exists on ItemInHandRenderer with the handler's parameters minus the trailing
 * CallbackInfo.
 */
package com.telvatec.thecopier;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.telvatec.thecopier.mixin.client.ItemInHandRendererMixin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class MapCoordinatesTest {

    @Test
    void aCopierMapInHandShowsThePlayersCoordinatesAndAPlainMapDoesNot() throws ReflectiveOperationException {
        TestGame game = new TestGame();
        game.moveTo(new BlockPos(5, 70, -3));
        game.client.tick();
        // An empty anonymous subclass provides an instance of the mixin class to call the handler
        // on.
        ItemInHandRendererMixin mixin = new ItemInHandRendererMixin() { };
        Field minecraft = ItemInHandRendererMixin.class.getDeclaredField("f_109299_");
        minecraft.setAccessible(true);
        minecraft.set(mixin, game.client);
        Method handler = ItemInHandRendererMixin.class.getDeclaredMethod("thecopier$renderMapCoords",
                PoseStack.class, MultiBufferSource.class, int.class, ItemStack.class, CallbackInfo.class);
        handler.setAccessible(true);
        Class<?>[] handlerParameters = handler.getParameterTypes();
        // getDeclaredMethod throws if no matching method exists, so this call is itself the check
        // on the injection target.
        ItemInHandRenderer.class.getDeclaredMethod(handler.getAnnotation(Inject.class).method()[0],
                Arrays.copyOf(handlerParameters, handlerParameters.length - 1));
        ItemStack copierMap = MapItem.m_42886_(game.level, 0, 0, (byte) 2, true, true);
        copierMap.m_41784_().m_128379_("thecopier_destination_map", true);
        ItemStack plainMap = MapItem.m_42886_(game.level, 0, 0, (byte) 2, true, true);

        // The plain map draws nothing. The tagged map draws one line with the coordinates set by
        // moveTo.
        handler.invoke(mixin, new PoseStack(), new MultiBufferSource() { }, 15728880, plainMap, new CallbackInfo("m_109366_", false));
        assertEquals(0, game.client.f_91062_.drawn.size());
        handler.invoke(mixin, new PoseStack(), new MultiBufferSource() { }, 15728880, copierMap, new CallbackInfo("m_109366_", false));
        assertEquals(List.of("X:5 Y:70 Z:-3"), game.client.f_91062_.drawn);
    }
}
