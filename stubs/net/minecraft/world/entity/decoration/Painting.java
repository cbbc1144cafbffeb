// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Painting extends Entity {
    private final BlockPos pos;
    private final Direction direction;
    private final Holder<PaintingVariant> variant;

    public Painting(Level level, BlockPos pos, Direction direction, Holder<PaintingVariant> variant) {
        super(EntityType.PAINTING, level);
        this.pos = pos;
        this.direction = direction;
        this.variant = variant;
        m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
    }

    public Holder<PaintingVariant> m_28554_() { return variant; }
    @Override public Direction m_6350_() { return direction; }

    /**
     * Checks one wall block and exact-position overlap only, unlike the game, which checks every
     * block the painting covers and any overlapping hanging entity.
     */
    public boolean m_7088_() {
        BlockPos wall = pos.m_121945_(direction.m_122424_());
        return level.m_8055_(wall).m_60804_(level, wall) && !level.m_8055_(pos).m_60734_().solid
                && level.entities.stream().noneMatch(e -> e != this && e instanceof Painting p && p.pos.equals(pos));
    }
}
