// Stand-in for the game's slider: a value from 0 to 1 set by a click across its track.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        double old = field_22753;
        // The game divides mouseX - (x + 4) by width - 8; here the full width counts.
        field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - method_46426()) / width));
        if (field_22753 != old) {
            method_25344();
        }
        method_25346();
    }
}
