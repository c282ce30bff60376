// Stand-in for Minecraft's DataComponents: the item data the mod reads and sets.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.saveddata.maps.MapId;

public class DataComponents {
    public static final DataComponentType<MapId> MAP_ID = new DataComponentType<>();
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
}
