// Stand-in for the game's ItemStack: a count and its enchantments.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(0);

    private final int count;
    private final class_9304 enchantments = new class_9304();

    public class_1799(int count) {
        this.count = count;
    }

    /**
     * With no item here, only the count makes a stack empty.
     */
    public boolean method_7960() {
        return count <= 0;
    }

    public class_9304 method_58657() {
        return enchantments;
    }

    public void method_7978(class_6880<class_1887> enchantment, int level) {
        enchantments.levels.put(enchantment, level);
    }
}
