// Stand-in for Minecraft's ServerLevel: the world's map data.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class ServerLevel {
    private final Map<MapId, MapItemSavedData> maps = new HashMap<>();

    public MapItemSavedData getMapData(MapId id) {
        return maps.get(id);
    }

    public void setMapData(MapId id, MapItemSavedData data) {
        maps.put(id, data);
    }
}
