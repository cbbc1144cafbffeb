// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;

/** Textures of the mod's namespace come from the classpath; the game's own ("minecraft") are taken as present. */
public class TextureManager {
    private final Map<ResourceLocation, BufferedImage> loaded = new HashMap<>();

    public BufferedImage load(ResourceLocation id) {
        return loaded.computeIfAbsent(id, key -> {
            if (key.getNamespace().equals("minecraft")) return new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            try (InputStream in = TextureManager.class.getResourceAsStream("/assets/" + key.getNamespace() + "/" + key.getPath())) {
                if (in == null) throw new IllegalStateException("Missing texture " + key);
                return ImageIO.read(in);
            } catch (IOException e) {
                throw new IllegalStateException("Unreadable texture " + key, e);
            }
        });
    }
}
