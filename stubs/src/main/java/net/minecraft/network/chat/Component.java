// Stand-in for Minecraft's chat Component: plain text with a style.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class Component {
    private final String text;
    private Style style = Style.EMPTY;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(UnaryOperator<Style> updater) {
        style = updater.apply(style);
        return this;
    }

    public String getString() {
        return text;
    }
}
