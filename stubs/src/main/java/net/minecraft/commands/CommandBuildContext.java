// Stand-in for Minecraft's CommandBuildContext: the mod's commands take no registry arguments.
package net.minecraft.commands;

public interface CommandBuildContext {
}
