/*
 * Declares a mixin on Screen that injects and adds nothing.
 */
package com.telvatec.thecopier.mixin.client;

import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Screen.class)
public abstract class ScreenMirrorMouseMixin {
}
