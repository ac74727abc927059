// Stand-in for the game's clickable widget: position, size and message, drawn as its label.
package net.minecraft;

public abstract class class_339 {
    private final int x;
    private final int y;
    protected final int width;
    protected final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public abstract void method_25348(double mouseX, double mouseY);

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Only the centred label is recorded; game widgets also draw their own background.
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
