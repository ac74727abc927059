/*
 * Loads the shared ModConfig, seeds the icon folder, and once the client has started registers the
 * icon textures and resolves the selected one. If the saved name is not loaded, it falls back to
 * the alphabetically first name and saves that choice. On every HUD frame, renderHud draws that
 * icon only when the config is enabled, a player exists and one of four equipment slots holds an
 * item with the checked enchantment. CONFIG and resolvedIcon are static state that ConfigScreen
 * and ModMenuIntegration reach through CONFIG and updateSelectedTexture.
 */
package pelrovel.uiblast.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_6880;
import net.minecraft.class_9304;
import net.minecraft.class_9779;

import pelrovel.uiblast.client.bl.ConfigAssetManager;
import pelrovel.uiblast.client.bl.ModConfig;

// Клиентская версия UIBlast — только для клиента
@Environment(EnvType.CLIENT)
public class UIBlastClient implements ClientModInitializer {
    /**
     * Null until onInitializeClient runs; the config screen edits this same object, so slider
     * changes reach renderHud on the next frame without a reload.
     */
    public static ModConfig CONFIG;

    /**
     * Null before CLIENT_STARTED fires or when the selected name has no registered texture;
     * renderHud then falls back to the first loaded texture.
     */
    private static class_2960 resolvedIcon = null;

    // Запускается только на клиенте
    @Override
    public void onInitializeClient() {
        CONFIG = ModConfig.load();

        // Only copies and lists files on disk; textures cannot be registered yet because that
        // needs the client instance passed to the CLIENT_STARTED callback.
        ConfigAssetManager.ensureAssetsAndList();

        // Загружаем текстуры после старта клиента; требуется MinecraftClient для работы с ними
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            ConfigAssetManager.ensureAssetsAndList();
            ConfigAssetManager.loadTextures(client);
            // hasTexture is false for a null name and for a file that was deleted or failed to
            // decode, so either case triggers the fallback.
            if (!ConfigAssetManager.hasTexture(CONFIG.selectedTexture)) {
                // getAvailableNames is sorted, so with "b.png" and "main.png" loaded this picks
                // "b.png"; with nothing loaded it is null, and null is saved.
                String fallback = ConfigAssetManager.getAvailableNames().stream().findFirst().orElse(null);
                CONFIG.selectedTexture = fallback;
                CONFIG.save();
            }
            // Still null when no texture loaded at all.
            resolvedIcon = ConfigAssetManager.getTextureId(CONFIG.selectedTexture);
        });

        HudRenderCallback.EVENT.register(this::renderHud);
    }

    /**
     * Called by the picture selector on the config screen; an unknown name yields null, which
     * makes renderHud use the first texture instead.
     */
    public static void updateSelectedTexture(String name) {
        resolvedIcon = ConfigAssetManager.getTextureId(name);
    }

    private void renderHud(class_332 drawContext, class_9779 tickCounter) {
        if (!CONFIG.enabled) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return;
        }

        if (!hasBlastProtectionEquipped(client)) {
            return;
        }

        // With a width of 320, iconSize 16 and xOffset 0, x = 160 - 8 + 0 = 152, which centres the
        // icon horizontally; y puts the top edge at the vertical centre plus yOffset.
        int x = drawContext.method_51421() / 2 - CONFIG.iconSize / 2 + CONFIG.xOffset;
        int y = drawContext.method_51443() / 2 + CONFIG.yOffset;

        class_2960 icon = resolvedIcon != null ? resolvedIcon : ConfigAssetManager.getFirstTextureId();
        if (icon == null) {
            return;
        }

        // Source u/v start at 0 and the declared texture size equals the drawn size, so the whole
        // image maps onto an iconSize square whatever its pixel size.
        drawContext.method_25290(
            class_10799.field_56883,
            icon,
            x,
            y,
            0, 0,
            CONFIG.iconSize, CONFIG.iconSize,
            CONFIG.iconSize, CONFIG.iconSize
        );
    }

    /**
     * Returns on the first slot that matches, so one enchanted piece is enough.
     */
    private boolean hasBlastProtectionEquipped(class_310 client) {
        // Проверяем Blast Protection на каждом слоте брони
        if (hasBlastProtection(client.field_1724.method_6118(class_1304.field_6169))) return true;
        if (hasBlastProtection(client.field_1724.method_6118(class_1304.field_6174))) return true;
        if (hasBlastProtection(client.field_1724.method_6118(class_1304.field_6172))) return true;
        if (hasBlastProtection(client.field_1724.method_6118(class_1304.field_6166))) return true;
        return false;
    }

    private boolean hasBlastProtection(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;

        class_9304 enchantments = stack.method_58657();
        // No enchantment data, or none present, means no match.
        if (enchantments == null || enchantments.method_57543()) return false;

        // Only the enchantment key is compared and the level is ignored, so any level counts.
        for (var entry : enchantments.method_57539()) {
            class_6880<class_1887> enchantment = entry.getKey();
            // Проверяем только blast_protection
            if (enchantment.method_40225(class_1893.field_9107)) {
                return true;
            }
        }
        return false;
    }
}
