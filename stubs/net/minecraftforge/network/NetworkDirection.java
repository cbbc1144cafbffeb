// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_CLIENT, PLAY_TO_SERVER }
