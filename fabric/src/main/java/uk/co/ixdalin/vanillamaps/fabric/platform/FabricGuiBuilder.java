/*
 * Builds a menu in two steps: create sizes a SimpleContainer of rows times 9 slots, and setItem
 * places an icon and records its click handler under the slot number. open then shows the
 * container to a player as a vanilla chest menu of the matching height. The menu's click override
 * looks up the handler for the clicked slot and runs it. Each menu opened from the same FabricGui
 * shares its container and handler map.
 */
package uk.co.ixdalin.vanillamaps.fabric.platform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Builds server-side menus on Minecraft's own chest menu, so clients without the mod can use
 * them. Each slot is a button: a click runs its handler and never moves an item.
 */
public final class FabricGuiBuilder {
    /**
     * Indexed by rows - 1, so 1 row gives GENERIC_9x1 and 6 rows give GENERIC_9x6.
     */
    private static final List<MenuType<ChestMenu>> CHEST_TYPES = List.of(MenuType.GENERIC_9x1, MenuType.GENERIC_9x2,
            MenuType.GENERIC_9x3, MenuType.GENERIC_9x4, MenuType.GENERIC_9x5, MenuType.GENERIC_9x6);

    private FabricGuiBuilder() {
    }

    /**
     * Rows must be 1..6, as for a chest menu.
     */
    public static FabricGui create(int rows, Component title) {
        return new FabricGui(rows, title);
    }

    public static final class FabricGui {
        private final int rows;
        private final Component title;
        private final SimpleContainer container;
        private final Map<Integer, BiConsumer<ServerPlayer, ClickType>> handlers = new HashMap<>();

        private FabricGui(int rows, Component title) {
            this.rows = rows;
            this.title = title;
            // A row count of 0 or 7 is not rejected here; it fails at open, when
            // CHEST_TYPES.get(rows - 1) is out of range.
            this.container = new SimpleContainer(rows * 9);
        }

        public void setItem(int slot, ItemStack item, BiConsumer<ServerPlayer, ClickType> handler) {
            container.setItem(slot, item);
            // A second setItem on a slot replaces both its icon and its handler.
            handlers.put(slot, handler);
        }

        public int getSize() {
            return container.getContainerSize();
        }

        public void open(ServerPlayer player) {
            player.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return title;
                }

                @Override
                public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player menuPlayer) {
                    // The same rows value picks the menu type and the row count, so they match the
                    // container's rows * 9 slots.
                    return new ChestMenu(CHEST_TYPES.get(rows - 1), containerId, playerInventory, container, rows) {
                        @Override
                        public void clicked(int slotId, int button, ClickType clickType, Player clicker) {
                            // Never hands on to the chest menu, so no click moves an item in or out.
                            BiConsumer<ServerPlayer, ClickType> handler = handlers.get(slotId);
                            // Slot ids with no handler, such as the player's own inventory or a
                            // click outside the window (-999), do nothing; the handler gets the
                            // player passed to open, not the clicker.
                            if (handler != null)
                                handler.accept(player, clickType);
                        }
                    };
                }
            });
        }
    }
}
