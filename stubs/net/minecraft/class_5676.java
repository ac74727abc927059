// Stand-in for the game's cycling button: a click moves to the next value, wrapping.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_339 {
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_5679<T> callback;
    private T value;

    private class_5676(int x, int y, int width, int height, class_5677<T> builder, class_5679<T> callback) {
        super(x, y, width, height, builder.valueToText.apply(builder.initial));
        this.values = builder.values;
        this.valueToText = builder.valueToText;
        this.callback = callback;
        this.value = builder.initial;
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) {
        return new class_5677<>(valueToText);
    }

    /**
     * Always advances; the game's button steps back while Shift is held.
     */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        value = values.get((values.indexOf(value) + 1) % values.size());
        method_25355(valueToText.apply(value));
        callback.onValueChange(this, value);
    }

    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values;
        private T initial;

        private class_5677(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        public class_5677<T> method_32620(Collection<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public class_5677<T> method_32619(T initial) {
            this.initial = initial;
            return this;
        }

        /**
         * optionText is ignored, so the label shows only the value, not the game's
         * option-and-value text.
         */
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText,
                                          class_5679<T> callback) {
            return new class_5676<>(x, y, width, height, this, callback);
        }
    }
}
