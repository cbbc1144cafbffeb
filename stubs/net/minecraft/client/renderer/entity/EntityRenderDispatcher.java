// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityRenderer<?> render(Entity entity, float partialTick) {
        // Renderers are built lazily at the first render of each type, where the game builds them
        // all when resources reload.
        EntityRenderer renderer = renderers.computeIfAbsent(entity.type, type -> {
            EntityRendererProvider<?> provider = providers.get(type);
            if (provider == null) throw new IllegalStateException("No renderer registered for " + type);
            return provider.create(new EntityRendererProvider.Context());
        });
        renderer.m_7392_(entity, entity.m_146908_(), partialTick, new PoseStack(), new MultiBufferSource() { }, 15728880);
        return renderer;
    }
}
