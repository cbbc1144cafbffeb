// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;

public class PathNavigation {
    public Entity target;
    public double speed;

    public boolean m_5624_(Entity entity, double speed) { this.target = entity; this.speed = speed; return true; }
    public void m_26573_() { target = null; }
}
