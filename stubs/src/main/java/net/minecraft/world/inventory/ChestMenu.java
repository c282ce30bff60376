// Stand-in for Minecraft's ChestMenu: a click swaps the slot's item with the one on the cursor, as in the game.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
    private final SimpleContainer container;

    public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, SimpleContainer container, int rows) {
        super(menuType, containerId);
        this.container = container;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Always swaps; Minecraft also merges like stacks and splits on right-click.
        if (slotId < 0 || slotId >= container.getContainerSize())
            return;
        ItemStack slotItem = container.getItem(slotId);
        container.setItem(slotId, getCarried());
        setCarried(slotItem);
    }

    public SimpleContainer getContainer() {
        return container;
    }
}
