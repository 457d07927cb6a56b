// Stand-in for the game's statistic type: hands out the statistic for a value.
package net.minecraft.stats;

public final class StatType<T> {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
