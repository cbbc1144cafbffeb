// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/** Paints with Java2D into an image of the window's size, with the pose and the scissor applied. */
public class GuiGraphics {
    public final BufferedImage image;
    public final List<ResourceLocation> blitted = new ArrayList<>();
    private final Graphics2D graphics;
    private final TextureManager textures;
    private final PoseStack pose = new PoseStack();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphics(TextureManager textures, int width, int height) {
        this.textures = textures;
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
    }

    public PoseStack m_280168_() { return pose; }
    /**
     * The rectangle is pushed as given, whereas the game intersects a nested scissor with the one
     * already on top, so here an inner area can reach outside its outer one.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new Rectangle(x1, y1, x2 - x1, y2 - y1)); }
    public void m_280618_() { scissors.pop(); }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        prepare();
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        BufferedImage source = textures.load(texture);
        prepare();
        double sx = (double) source.getWidth() / textureWidth;
        double sy = (double) source.getHeight() / textureHeight;
        graphics.drawImage(source, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy), (int) ((u + uWidth) * sx), (int) ((v + vHeight) * sy), null);
        blitted.add(texture);
    }

    private void prepare() {
        graphics.setTransform(new AffineTransform());
        graphics.setClip(scissors.peek());
        Matrix4f m = pose.m_85850_().m_252922_();
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
    }
}
