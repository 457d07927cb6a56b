// Stand-in for the player's statistics as the client knows them.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public final class StatsCounter {
    private final Map<Stat<?>, Integer> values = new HashMap<>();

    public <T> int getValue(StatType<T> type, T value) {
        return values.getOrDefault(type.get(value), 0);
    }

    public void setValue(Stat<?> stat, int value) {
        values.put(stat, value);
    }
}
