// Stand-in for the game's statistic: a type and a value, so the same id gives the same statistic.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
