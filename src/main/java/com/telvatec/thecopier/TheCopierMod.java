package com.telvatec.thecopier;

import com.telvatec.thecopier.event.CopierEvents;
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
        com.telvatec.thecopier.util.ModMessages.register();

        // register sound events
        com.telvatec.thecopier.sounds.ModSounds.SOUND_EVENTS.register(modEventBus);

        // duplicate the live title menu on the client only
        DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> com.telvatec.thecopier.client.CopierMenuClientHandler::registerForgeEvents
        );

        // register events
        MinecraftForge.EVENT_BUS.register(new CopierEvents());
        MinecraftForge.EVENT_BUS.register(new com.telvatec.thecopier.event.PaintingCopyEvents());

        LOGGER.info("The Copier persistent system loaded");
        com.telvatec.thecopier.entity.ModEntities.register(modEventBus);
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {

            if (event.phase != TickEvent.Phase.END) {
                return;
            }

            com.telvatec.thecopier.client.ClientFearHandler.clientTick();
            com.telvatec.thecopier.client.CopierMenuClientHandler.clientTick();
            com.telvatec.thecopier.event.BanJumpscareScreen.clientTick();
        }

        @SubscribeEvent
        public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
            com.telvatec.thecopier.event.BanJumpscareScreen.renderOverlay(
                    event.getGuiGraphics(),
                    event.getWindow().m_85445_(),
                    event.getWindow().m_85446_()
            );
        }

        @SubscribeEvent
        public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
            if (event.isAttack()) {
                com.telvatec.thecopier.util.ModMessages.sendToServer(new com.telvatec.thecopier.network.CopierSwingPacket());
            }
        }
    }

    @Mod.EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(
                    com.telvatec.thecopier.entity.ModEntities.WATCHER.get(),
                    com.telvatec.thecopier.client.WatcherRenderer::new
            );
        }
    }
}
