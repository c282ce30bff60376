// Stand-in for Minecraft's Font: the GUI stand-in draws text with a system font.
package net.minecraft.client.gui;

public class Font {
}
