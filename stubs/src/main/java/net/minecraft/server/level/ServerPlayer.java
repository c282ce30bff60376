// Stand-in for Minecraft's ServerPlayer: its id, main hand, chat and menus; it prints what its client would show.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    /** Every system message the player got, in order. */
    public final List<String> messages = new ArrayList<>();
    private final UUID uuid;
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private int containerCounter;

    public ServerPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setMainHandItem(ItemStack item) {
        mainHandItem = item;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        System.out.println("[chat] " + message.getString());
    }

    public OptionalInt openMenu(MenuProvider provider) {
        // The previous menu is replaced without being closed; Minecraft closes an open menu before
        // opening another.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        System.out.println("[menu] opened " + provider.getDisplayName().getString());
        SimpleContainer container = ((ChestMenu) containerMenu).getContainer();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack item = container.getItem(slot);
            if (!item.isEmpty())
                System.out.println("  slot " + slot + ": " + item.getItem() + " x" + item.getCount() + " \"" + item.getHoverName().getString() + "\"");
        }
        return OptionalInt.of(containerMenu.containerId);
    }

    public void closeContainer() {
        // Leaves no menu open as null, where Minecraft falls back to the player's inventory menu.
        containerMenu = null;
        System.out.println("[menu] closed");
    }
}
