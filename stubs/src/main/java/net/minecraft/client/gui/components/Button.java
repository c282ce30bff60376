// Stand-in for Minecraft's Button: a labelled rectangle that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button {
    private final Builder builder;

    private Button(Builder builder) {
        this.builder = builder;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        // Only the bounds are checked here; Minecraft's widgets also require being active and
        // visible.
        return mouseX >= builder.x && mouseY >= builder.y && mouseX < builder.x + builder.width && mouseY < builder.y + builder.height;
    }

    public void onPress() {
        builder.onPress.onPress(this);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = builder.x;
        int y = builder.y;
        graphics.fill(x, y, x + builder.width, y + builder.height, isMouseOver(mouseX, mouseY) ? 0xFF707070 : 0xFF505050);
        graphics.outline(x, y, builder.width, builder.height, 0xFF000000);
        // The label starts 4 pixels in from the left, where Minecraft centres a button's label.
        graphics.text(Minecraft.getInstance().font, builder.message.getString(), x + 4, y + (builder.height - 8) / 2, 0xFFFFFFFF, true);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(this);
        }
    }
}
