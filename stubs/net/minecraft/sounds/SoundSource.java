// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, BLOCKS, HOSTILE, PLAYERS }
