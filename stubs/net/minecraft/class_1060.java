// Stand-in for the game's texture manager: keeps the registered textures by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1043> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1043 texture) {
        textures.put(id, texture);
    }

    /**
     * Unknown ids give null here; the game would load a texture from resources.
     */
    public class_1043 method_4619(class_2960 id) {
        return textures.get(id);
    }
}
