// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.fml;

import java.net.URISyntaxException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** FML's part: loads a @Mod class into the one client of this JVM (single player, Dist.CLIENT), once per launch. */
public class ModLoader {
    /**
     * Fixed to the client, so subscribers naming only the dedicated server are skipped; FML takes
     * the side from the launch.
     */
    public static final Dist DIST = Dist.CLIENT;
    private static final Map<Class<?>, Object> LOADED = new HashMap<>();

    public static synchronized Object load(Class<?> modClass) throws ReflectiveOperationException {
        if (LOADED.containsKey(modClass)) return LOADED.get(modClass);
        Minecraft client = Minecraft.m_91087_() != null ? Minecraft.m_91087_() : new Minecraft();
        IEventBus modBus = new EventBus();
        new FMLJavaModLoadingContext(modBus);
        Object mod = modClass.getConstructor().newInstance();
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Class<?> type : classesOf(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(DIST)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Only registry, attribute and renderer events are posted; FML also fires setup events
        // such as FMLCommonSetupEvent and FMLClientSetupEvent.
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        client.entityRenderers.providers.putAll(renderers.providers);
        LOADED.put(modClass, mod);
        return mod;
    }

    /** The classes in the mod's package tree, found as FML scans a mod file. */
    private static List<Class<?>> classesOf(Class<?> modClass) throws ReflectiveOperationException {
        List<Class<?>> classes = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
            Path base = jar == null ? root : jar.getPath("/");
            // Only the mod class's package tree is walked; FML reads subscriber annotations from
            // the whole mod file.
            try (Stream<Path> files = Files.walk(base.resolve(modClass.getPackageName().replace('.', '/')))) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = base.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, modClass.getClassLoader()));
                }
            }
        } catch (java.io.IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod " + modClass, e);
        }
        return classes;
    }
}
