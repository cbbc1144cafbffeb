// Stand-in of the host (Forge) for running The Copier without the game; not the game's own code.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
