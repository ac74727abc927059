// Stand-in for the game's draw context: a scaled size, and a record of each draw for a host to print.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class class_332 {
    public final List<String> draws = new ArrayList<>();
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    /**
     * Draws nothing: records the id, position and size, ignoring the pipeline, UV and texture
     * size.
     */
    public void method_25290(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
                             int width, int height, int textureWidth, int textureHeight) {
        draws.add("texture " + texture + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        draws.add("text " + text.getString() + " at " + centerX + "," + y);
    }
}
