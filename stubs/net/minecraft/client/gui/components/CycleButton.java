// Stand-in for the game's cycle button: a press steps to the next value, relabels and reports it.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

public final class CycleButton<T> extends AbstractWidget {
    private final Component name;
    private final Function<T, Component> stringifier;
    private final List<T> values;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, int width, int height, Component name, Function<T, Component> stringifier,
                        List<T> values, T value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, name);
        this.name = name;
        this.stringifier = stringifier;
        this.values = values;
        this.value = value;
        this.onValueChange = onValueChange;
        setMessage(label());
    }

    public static <T> Builder<T> builder(Function<T, Component> stringifier, T initial) {
        return new Builder<>(stringifier, initial);
    }

    @Override
    protected void onPress() {
        // This always steps forward, unlike the game's button, which steps back when Shift is
        // held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        setMessage(label());
        onValueChange.onValueChange(this, value);
    }

    private Component label() {
        return name.copy().append(Component.literal(": ")).append(stringifier.apply(value));
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder<T> {
        private final Function<T, Component> stringifier;
        private final T initial;
        private List<T> values;

        private Builder(Function<T, Component> stringifier, T initial) {
            this.stringifier = stringifier;
            this.initial = initial;
        }

        public Builder<T> withValues(T[] values) {
            this.values = List.of(values);
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, width, height, name, stringifier, values, initial, onValueChange);
        }
    }
}
