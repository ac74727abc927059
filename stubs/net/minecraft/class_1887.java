// Stand-in for the game's Enchantment type.
package net.minecraft;

public class class_1887 {
}
