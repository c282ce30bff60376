// Stand-in for Minecraft's player Inventory: chest menus take it, the mod's menus leave it alone.
package net.minecraft.world.entity.player;

public class Inventory {
}
