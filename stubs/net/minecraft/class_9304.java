// Stand-in for the game's item enchantments component: each enchantment with its level.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_9304 {
    final Map<class_6880<class_1887>, Integer> levels = new LinkedHashMap<>();

    public boolean method_57543() {
        return levels.isEmpty();
    }

    public Set<Map.Entry<class_6880<class_1887>, Integer>> method_57539() {
        return levels.entrySet();
    }
}
