// Stand-in for the game's registry key.
package net.minecraft;

/**
 * Holds no registry, so keys compare by value alone.
 */
public record class_5321<T>(class_2960 value) {
}
