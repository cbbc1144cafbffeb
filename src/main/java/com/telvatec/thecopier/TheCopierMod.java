/*
 * Sets up the mod at load time. The constructor registers network messages, sound events and
 * entity types, client-only menu hooks, and two Forge event listeners. Two nested client-only
 * subscribers handle the per-tick work: one on the Forge bus passes end-of-tick updates, overlay
 * drawing and attack presses to other handlers, and the other on the mod bus binds the watcher
 * entity's renderer.
 */
package com.telvatec.thecopier;

import com.telvatec.thecopier.client.ClientFearHandler;
import com.telvatec.thecopier.client.CopierMenuClientHandler;
import com.telvatec.thecopier.client.WatcherRenderer;
import com.telvatec.thecopier.entity.ModEntities;
import com.telvatec.thecopier.event.BanJumpscareScreen;
import com.telvatec.thecopier.event.CopierEvents;
import com.telvatec.thecopier.event.PaintingCopyEvents;
import com.telvatec.thecopier.network.CopierSwingPacket;
import com.telvatec.thecopier.sounds.ModSounds;
import com.telvatec.thecopier.util.ModMessages;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("thecopier")
public class TheCopierMod {

    public static final String MOD_ID = "thecopier";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TheCopierMod() {

        IEventBus modEventBus =
                FMLJavaModLoadingContext.get().getModEventBus();

        // register packets
        ModMessages.register();

        // register sound events
        ModSounds.SOUND_EVENTS.register(modEventBus);

        // duplicate the live title menu on the client only
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> CopierMenuClientHandler::registerForgeEvents
        );

        // register events
        MinecraftForge.EVENT_BUS.register(new CopierEvents());
        MinecraftForge.EVENT_BUS.register(new PaintingCopyEvents());

        LOGGER.info("The Copier persistent system loaded");
        // This must run in the constructor so the deferred entity entries exist before
        // ClientModEvents calls ModEntities.WATCHER.get() during renderer registration.
        ModEntities.register(modEventBus);
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {

            // ClientTickEvent fires in both START and END phases, so this filter runs the three
            // handlers once per tick, in this order, instead of twice.
            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            ClientFearHandler.clientTick();
            CopierMenuClientHandler.clientTick();
            BanJumpscareScreen.clientTick();
        }

        @SubscribeEvent
        public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
            // This runs on the Post event, after the overlay has been drawn, so whatever
            // BanJumpscareScreen draws appears on top.
            BanJumpscareScreen.renderOverlay(
                    event.getGuiGraphics(),
                    event.getWindow().m_85445_(),
                    event.getWindow().m_85446_()
            );
        }

        @SubscribeEvent
        public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
            // This event also fires for use and pick-block keys, so only attacks send a packet,
            // one per trigger. The event is not cancelled, so the normal attack still happens.
            if (event.isAttack()) {
                ModMessages.sendToServer(new CopierSwingPacket());
            }
        }
    }

    /**
     * RegisterRenderers is posted on the mod bus, so without bus = MOD this handler would never be
     * called.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(
                    ModEntities.WATCHER.get(),
                    WatcherRenderer::new
            );
        }
    }
}
