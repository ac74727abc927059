/*
 * Builds a settings screen as one 200-pixel-wide column: three sliders, an optional picture
 * selector, an on/off toggle and a done button. Each widget writes straight into the ModConfig it
 * was given, so changes take effect as soon as they are made. Saving to disk happens only on Done
 * or when the screen closes, and both paths return to the parent screen. Building the widgets also
 * refreshes the icon folder and registers the textures again.
 */
package pelrovel.uiblast.client.bl;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import pelrovel.uiblast.client.UIBlastClient;

// Экран настроек индикатора, открывается из Mod Menu.
@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {
    private final class_437 parent;
    private final ModConfig config;

    public ConfigScreen(class_437 parent, ModConfig config) {
        super(class_2561.method_43470("Blast Protection Indicator"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;

        // Rows sit 30 pixels apart starting at 60, so they fall at 60, 90, 120 and so on.
        int y = 60;
        int rowHeight = 24;
        int gap = 6;

        // Slider values run from 0 to 1 and map to 8 + (int)(value * 24), giving sizes 8 to 32; a
        // start of iconSize 20 gives 12/24.0 = 0.5, which maps back to 20. Because the result is
        // truncated, 0.99 gives 31 and only 1.0 gives 32.
        this.method_37063(new class_357(centerX - 100, y, 200, 20,
            class_2561.method_43470("Размер: " + config.iconSize), (config.iconSize - 8) / 24.0) {
            @Override
            protected void method_25346() {
                // Repeats the formula used when applying the value, so the label always shows what
                // will be stored.
                int size = 8 + (int)(this.field_22753 * 24);
                this.method_25355(class_2561.method_43470("Размер: " + size));
            }

            @Override
            protected void method_25344() {
                config.iconSize = 8 + (int)(this.field_22753 * 24);
            }
        });

        y += rowHeight + gap;
        this.method_37063(new class_357(centerX - 100, y, 200, 20,
            class_2561.method_43470("X Offset: " + config.xOffset), (config.xOffset + 100) / 200.0) {
            @Override
            protected void method_25346() {
                int offset = -100 + (int)(this.field_22753 * 200);
                this.method_25355(class_2561.method_43470("X Offset: " + offset));
            }

            @Override
            protected void method_25344() {
                config.xOffset = -100 + (int)(this.field_22753 * 200);
            }
        });

        y += rowHeight + gap;
        this.method_37063(new class_357(centerX - 100, y, 200, 20,
            class_2561.method_43470("Y Offset: " + config.yOffset), (config.yOffset + 50) / 150.0) {
            @Override
            protected void method_25346() {
                int offset = -50 + (int)(this.field_22753 * 150);
                this.method_25355(class_2561.method_43470("Y Offset: " + offset));
            }

            @Override
            protected void method_25344() {
                config.yOffset = -50 + (int)(this.field_22753 * 150);
            }
        });

        y += rowHeight + gap;
        // The selector's choices come from the disk listing, not from the registered map, so they
        // can include a file that failed to decode.
        List<String> icons = ConfigAssetManager.ensureAssetsAndList();
        if (this.field_22787 != null) {
            ConfigAssetManager.loadTextures(this.field_22787);
        }

        // With no icons the selector row is skipped, and the toggle moves up into its place.
        if (!icons.isEmpty()) {
            // A saved name that is null or missing is replaced by the first sorted name; the
            // replacement sits in memory until Done or close saves it.
            String initial = icons.contains(config.selectedTexture) ? config.selectedTexture : icons.get(0);
            config.selectedTexture = initial;

            this.method_37063(
                class_5676.<String>method_32606(value -> class_2561.method_43470("Картинка " + value))
                    .method_32620(icons)
                    .method_32619(initial)
                    .method_32617(centerX - 100, y, 200, 20, class_2561.method_43470(""), (button, value) -> {
                        config.selectedTexture = value;
                        // Updates the HUD's cached icon so the new picture shows without reopening
                        // the screen.
                        UIBlastClient.updateSelectedTexture(value);
                    })
            );
            y += rowHeight + gap;
        }

        this.method_37063(class_4185.method_46430(
            class_2561.method_43470(config.enabled ? "Статус: Вкл" : "Статус: Выкл"),
            button -> {
                config.enabled = !config.enabled;
                // The button text was fixed at creation, so it is rebuilt after each toggle.
                button.method_25355(class_2561.method_43470(config.enabled ? "Статус: Вкл" : "Статус: Выкл"));
            })
            .method_46434(centerX - 100, y, 200, 20)
            .method_46431());

        y += rowHeight + gap;
        this.method_37063(class_4185.method_46430(
            class_2561.method_43470("Готово"),
            button -> {
                config.save();
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(parent);
                }
            })
            .method_46434(centerX - 100, y, 200, 20)
            .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The title is drawn centred at y 30 before super draws the widgets.
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 30, 0xFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        config.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
