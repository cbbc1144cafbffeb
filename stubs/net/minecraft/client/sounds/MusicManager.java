// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** Plays the vanilla menu music while the title screen is open. */
public class MusicManager {
    public static final SoundEvent MENU = SoundEvent.m_262824_(new ResourceLocation("music.menu"));
    private final Minecraft minecraft;
    private SimpleSoundInstance current;

    public MusicManager(Minecraft minecraft) { this.minecraft = minecraft; }

    public void tick() {
        if (minecraft.f_91073_ == null && minecraft.f_91080_ instanceof TitleScreen && (current == null || !minecraft.m_91106_().m_120403_(current))) {
            current = SimpleSoundInstance.m_119745_(MENU);
            minecraft.m_91106_().m_120367_(current);
        }
    }

    public void m_120186_() {
        if (current != null) minecraft.m_91106_().m_120399_(current);
        current = null;
    }
}
