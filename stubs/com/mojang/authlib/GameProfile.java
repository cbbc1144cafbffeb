// Stand-in of the host (Minecraft) for running The Copier without the game; not the game's own code.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID getId, String getName) { }
