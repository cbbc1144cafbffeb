// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public final List<MobEffectInstance> effects = new ArrayList<>();
    private final AttributeSupplier attributes;
    private float health;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20916_;
    public int f_20919_;
    public boolean f_20911_;
    public InteractionHand f_20912_;
    public int f_20913_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.get(type);
        if (attributes == null) throw new IllegalStateException("No attributes registered for " + type);
        health = m_21233_();
    }

    @Override public void tick() { super.tick(); m_8107_(); }
    public void m_8107_() { }
    public float m_21233_() { return (float) attributes.getValue(Attributes.f_22276_); }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0.0F; }
    /**
     * Always appends, so duplicates pile up, unlike the game, which merges an effect with a
     * running one of the same kind and can refuse it.
     */
    public boolean m_7292_(MobEffectInstance effect) { return effects.add(effect); }
    @Override public float m_6080_() { return f_20885_; }
    @Override public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }
    @Override public void m_5618_(float yBodyRot) { f_20883_ = yBodyRot; }
    /**
     * Restarts the swing on each call and sends nothing, unlike the game, which does not restart a
     * swing still in its first half.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) { f_20911_ = true; f_20913_ = -1; f_20912_ = hand; }
    public float m_21324_(float partialTick) { return f_20911_ ? Math.max(0.0F, Math.min(1.0F, (f_20913_ + partialTick) / 6.0F)) : 0.0F; }
    public ItemStack m_21205_() { return ItemStack.EMPTY; }
    public ItemStack m_21206_() { return ItemStack.EMPTY; }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }
}
