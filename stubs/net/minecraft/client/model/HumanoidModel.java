// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> {
    public float f_102608_;
    public boolean f_102610_;
    public boolean f_102817_;
    public ArmPose f_102815_ = ArmPose.ITEM;
    public ArmPose f_102816_ = ArmPose.ITEM;

    public HumanoidModel(ModelPart root) { }

    public enum ArmPose { EMPTY, ITEM }
}
