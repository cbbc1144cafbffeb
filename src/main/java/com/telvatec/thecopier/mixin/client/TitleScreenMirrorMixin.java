/*
 * Declares a mixin on TitleScreen that injects and adds nothing.
 */
package com.telvatec.thecopier.mixin.client;

import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(TitleScreen.class)
public abstract class TitleScreenMirrorMixin {
}
