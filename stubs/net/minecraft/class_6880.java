// Stand-in for the game's registry entry, known by its registry key.
package net.minecraft;

public record class_6880<T>(class_5321<T> key) {
    /**
     * Every entry here has a key, unlike the game's direct entries.
     */
    public boolean method_40225(class_5321<T> key) {
        return this.key.equals(key);
    }
}
