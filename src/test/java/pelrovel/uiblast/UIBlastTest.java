/*
 * Starts the mod's entrypoints as the loader would, then drives the client, HUD and settings
 * screen through the stub game classes and checks what they record. Each test begins from an empty
 * config folder and a freshly loaded default config, so icons and settings written by one test
 * never reach the next. The helpers are used in order: startClient fires the client-started event,
 * wear gives the player an enchanted stack, and drawHud or openScreen then exposes the result as
 * text lines or widgets. With the fixed 480 by 270 size, the expected positions are measured from
 * the centre 240,135.
 */
package pelrovel.uiblast;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_9779;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import pelrovel.uiblast.client.UIBlastClient;
import pelrovel.uiblast.client.bl.ConfigAssetManager;
import pelrovel.uiblast.client.bl.ModConfig;
import pelrovel.uiblast.client.bl.ModInfo;

// Runs in target/game (see pom.xml). The mod is started once, as the loader does; events keep their listeners.
class UIBlastTest {
    static final FabricLoader LOADER = FabricLoader.getInstance();
    static final Path CONFIG_DIR = LOADER.getConfigDir();
    static final Path ICONS = CONFIG_DIR.resolve("uiblast");
    /**
     * These lists hold the instances started below; a later getEntrypoints call builds new ones,
     * as openScreen does for modmenu.
     */
    static final List<ModInitializer> MAIN = LOADER.getEntrypoints("main", ModInitializer.class);
    static final List<ClientModInitializer> CLIENT = LOADER.getEntrypoints("client", ClientModInitializer.class);

    static {
        MAIN.forEach(ModInitializer::onInitialize);
        CLIENT.forEach(ClientModInitializer::onInitializeClient);
    }

    @BeforeEach
    void freshGameDir() throws IOException {
        // Reverse order puts every path before the folder holding it, which matters because
        // Files.delete fails on a folder that is not empty; ICONS lies inside CONFIG_DIR, so the
        // icons go too.
        if (Files.exists(CONFIG_DIR)) {
            try (Stream<Path> paths = Files.walk(CONFIG_DIR)) {
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        // With the file gone this always yields a default config, which the mod and the tests then
        // share through the static field.
        UIBlastClient.CONFIG = ModConfig.load();
    }

    static void png(String name) throws IOException {
        Path file = ICONS.resolve(name);
        Files.createDirectories(file.getParent());
        // Writes a real 2 by 2 transparent PNG; the parent folder is created first so names such
        // as sub/c.png work.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
    }

    static class_310 startClient() {
        class_310 client = new class_310(480, 270);
        // The client-started listeners run here with no player set yet; the player is attached
        // only afterwards.
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
        client.field_1724 = new class_746();
        return client;
    }

    static void wear(class_310 client, class_1304 slot, class_5321<class_1887> key) {
        class_1799 stack = new class_1799(1);
        // Count 1 keeps the stack from being empty, and the key is wrapped as the entry type the
        // stack stores, at level 3.
        stack.method_7978(new class_6880<>(key), 3);
        client.field_1724.method_5673(slot, stack);
    }

    static List<String> drawHud() {
        // A fresh context per call, so the returned list holds only this frame's draws.
        class_332 context = new class_332(480, 270);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new class_9779() {});
        return context.draws;
    }

    static class_437 openScreen(class_310 client, class_437 parent) {
        ModMenuApi modMenu = LOADER.getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // Setting the screen makes the stub client run method_25423 with the 480 by 270 size,
        // which fills the screen's widgets before it is returned.
        client.method_1507(modMenu.getModConfigScreenFactory().create(parent));
        return client.field_1755;
    }

    static class_339 widget(class_437 screen, String label) {
        // Matching by prefix finds labels that end in a changing value; orElseThrow fails the test
        // when no label matches.
        return screen.method_25396().stream()
            .filter(w -> w.method_25369().getString().startsWith(label)).findFirst().orElseThrow();
    }

    static String hudLine(String icon, int x, int y, int size) {
        // Mirrors the line class_332 records for a texture draw, with the icon under
        // uiblast:config/.
        return "texture uiblast:config/" + icon + " at " + x + "," + y + " size " + size + "x" + size;
    }

    @Test
    void modLoadsFromItsMetadata() {
        assertTrue(MAIN.get(0) instanceof UIBlast);
        assertTrue(CLIENT.get(0) instanceof UIBlastClient);
        assertNotNull(UIBlastClient.CONFIG);
        // The id must be uiblast, because the settings file and icon folder these tests expect are
        // named after it.
        assertEquals("uiblast", ModInfo.getModId());
    }

    @Test
    void settingsAreKeptForTheNextStart() {
        ModConfig config = UIBlastClient.CONFIG;
        // These defaults show that freshGameDir left no file behind from an earlier test.
        assertTrue(config.enabled);
        assertEquals(16, config.iconSize);
        config.enabled = false;
        config.iconSize = 24;
        config.xOffset = -7;
        config.selectedTexture = "a.png";
        config.save();

        // A second load reads what save wrote, so each changed field must survive the JSON round
        // trip.
        ModConfig loaded = ModConfig.load();
        assertTrue(Files.exists(CONFIG_DIR.resolve("uiblast.json")));
        assertFalse(loaded.enabled);
        assertEquals(24, loaded.iconSize);
        assertEquals(-7, loaded.xOffset);
        assertEquals("a.png", loaded.selectedTexture);
    }

    @Test
    void iconFolderIsSeededAndListedSorted() throws IOException {
        png("b.png");
        png("a.png");
        // Expects main.png to be created when missing and the names to come back sorted, whatever
        // order the files were written in.
        assertEquals(List.of("a.png", "b.png", "main.png"), ConfigAssetManager.ensureAssetsAndList());
        assertTrue(Files.exists(ICONS.resolve("main.png")));
    }

    @Test
    void iconsLoadAtClientStartAndAStaleSelectionIsReplaced() throws IOException {
        png("a.png");
        // gone.png names no file, so client start must replace the selection.
        UIBlastClient.CONFIG.selectedTexture = "gone.png";
        UIBlastClient.CONFIG.save();

        class_310 client = startClient();
        assertNotNull(client.method_1531().method_4619(class_2960.method_60655("uiblast", "config/a.png")));
        assertNotNull(client.method_1531().method_4619(class_2960.method_60655("uiblast", "config/main.png")));
        // a.png sorts before main.png, so it is the first loaded icon and becomes the selection;
        // the fresh load shows it was also saved.
        assertEquals("a.png", UIBlastClient.CONFIG.selectedTexture);
        assertEquals("a.png", ModConfig.load().selectedTexture);
    }

    @Test
    void hudShowsTheIconForBlastProtection() {
        class_310 client = startClient();
        wear(client, class_1304.field_6174, class_1893.field_9107);
        // Default size 16 and zero offsets give x = 240 - 16/2 = 232 and y = 270/2 = 135.
        assertEquals(List.of(hudLine("main.png", 232, 135, 16)), drawHud());
    }

    @Test
    void settingsScreenSavesAndReturnsOnDone() {
        class_310 client = startClient();
        class_437 parent = new class_437(class_2561.method_43470("Mods")) {};
        class_437 screen = openScreen(client, parent);
        class_332 context = new class_332(480, 270);
        screen.method_25394(context, 0, 0, 0);
        // The title is centred at half the screen width, 480/2 = 240.
        assertTrue(context.draws.contains("text Blast Protection Indicator at 240,30"));

        // Clicking the status button must turn enabled off, and its label must follow.
        widget(screen, "Статус").method_25348(240, 0);
        assertEquals("Статус: Выкл", widget(screen, "Статус").method_25369().getString());
        // The done button must both restore the parent screen and save, which the reload from disk
        // checks.
        widget(screen, "Готово").method_25348(240, 0);
        assertSame(parent, client.field_1755);
        assertFalse(ModConfig.load().enabled);
    }

    @Nested
    class Hud {
        /**
         * A plain protection key, showing that only blast protection counts.
         */
        static final class_5321<class_1887> PROTECTION = new class_5321<>(class_2960.method_60655("minecraft", "protection"));

        @Test
        void drawsNothingWhenDisabledWithoutPlayerOrWithAnotherEnchantment() {
            class_310 client = startClient();
            wear(client, class_1304.field_6166, PROTECTION);
            // Another enchantment only: nothing is drawn.
            assertEquals(List.of(), drawHud());

            wear(client, class_1304.field_6166, class_1893.field_9107);
            // Blast protection is worn, but the indicator is switched off.
            UIBlastClient.CONFIG.enabled = false;
            assertEquals(List.of(), drawHud());

            UIBlastClient.CONFIG.enabled = true;
            // Without a player the listener must return without drawing.
            client.field_1724 = null;
            assertEquals(List.of(), drawHud());
        }

        @Test
        void anyArmourSlotCounts() {
            for (class_1304 slot : class_1304.values()) {
                // A new client each round brings a new player, so only this slot's stack is worn
                // when the single draw is counted.
                class_310 client = startClient();
                wear(client, slot, class_1893.field_9107);
                assertEquals(1, drawHud().size(), slot.name());
            }
        }

        @Test
        void unloadedSelectionFallsBackToFirstIcon() throws IOException {
            png("a.png");
            class_310 client = startClient();
            wear(client, class_1304.field_6169, class_1893.field_9107);
            // Selects a name that was never loaded; the HUD is expected to fall back to a.png, the
            // first loaded icon.
            UIBlastClient.updateSelectedTexture("gone.png");
            assertEquals(List.of(hudLine("a.png", 232, 135, 16)), drawHud());
        }

        @Test
        void positionFollowsSizeAndOffsets() {
            class_310 client = startClient();
            wear(client, class_1304.field_6172, class_1893.field_9107);
            UIBlastClient.CONFIG.iconSize = 20;
            UIBlastClient.CONFIG.xOffset = 5;
            UIBlastClient.CONFIG.yOffset = -10;
            // x = 240 - 20/2 + 5 = 235 and y = 135 - 10 = 125.
            assertEquals(List.of(hudLine("main.png", 235, 125, 20)), drawHud());
        }
    }

    @Nested
    class Icons {
        @Test
        void existingFileIsNeverOverwritten() throws IOException {
            Files.createDirectories(ICONS);
            // The text mine is not an image, but its unchanged content shows that seeding keeps a
            // file that already exists.
            Files.writeString(ICONS.resolve("main.png"), "mine");
            ConfigAssetManager.ensureAssetsAndList();
            assertEquals("mine", Files.readString(ICONS.resolve("main.png")));
        }

        @Test
        void onlyReadableTopLevelPngsLoad() throws IOException {
            png("B.PNG");
            png("sub/c.png");
            Files.writeString(ICONS.resolve("bad.png"), "no image");
            Files.writeString(ICONS.resolve("notes.txt"), "text");
            // Only B.PNG is expected to load: the extension check ignores case, sub/c.png is not
            // top level, bad.png fails to decode and notes.txt is not a PNG. B.PNG comes before
            // main.png because uppercase letters sort before lowercase ones.
            startClient();
            assertEquals(List.of("B.PNG", "main.png"), ConfigAssetManager.getAvailableNames());
        }
    }

    @Nested
    class Screen {
        @Test
        void slidersAgreeWithTheirLabels() {
            class_437 screen = openScreen(startClient(), null);
            // The click positions only set slider values; the resulting numbers depend on where
            // the screen places each slider.
            widget(screen, "Размер").method_25348(240, 0);
            widget(screen, "X Offset").method_25348(190, 0);
            widget(screen, "Y Offset").method_25348(190, 0);
            assertEquals(20, UIBlastClient.CONFIG.iconSize);
            assertEquals(-50, UIBlastClient.CONFIG.xOffset);
            assertEquals(-13, UIBlastClient.CONFIG.yOffset);
            // widget throws when no label starts with the text, so these lines check that each
            // label shows the stored value.
            widget(screen, "Размер: 20");
            widget(screen, "X Offset: -50");
            widget(screen, "Y Offset: -13");
        }

        @Test
        void pictureCyclesAndTheHudFollows() throws IOException {
            png("a.png");
            class_310 client = startClient();
            wear(client, class_1304.field_6174, class_1893.field_9107);
            class_437 screen = openScreen(client, null);
            // With a.png and main.png loaded, a click moves to the next name and the HUD follows
            // at once; the second click wraps back to a.png.
            widget(screen, "Картинка a.png").method_25348(240, 0);
            assertEquals("main.png", UIBlastClient.CONFIG.selectedTexture);
            assertEquals(List.of(hudLine("main.png", 232, 135, 16)), drawHud());
            widget(screen, "Картинка main.png").method_25348(240, 0);
            assertEquals("a.png", UIBlastClient.CONFIG.selectedTexture);
        }

        @Test
        void closingSavesAndReturnsToParent() {
            class_310 client = startClient();
            class_437 parent = new class_437(class_2561.method_43470("Mods")) {};
            openScreen(client, parent);
            // Changed on the config directly, not through a widget, so the save on close must
            // write the whole object.
            UIBlastClient.CONFIG.iconSize = 30;
            // The stub's method_25419 sets no screen, so getting the parent back depends on the
            // mod's screen overriding it.
            client.field_1755.method_25419();
            assertSame(parent, client.field_1755);
            assertEquals(30, ModConfig.load().iconSize);
        }
    }

    @Test
    void brokenSettingsFileGivesDefaults() throws IOException {
        Files.createDirectories(CONFIG_DIR);
        // A string where a number belongs and no closing brace; Gson's parse error must lead to
        // the defaults.
        Files.writeString(CONFIG_DIR.resolve("uiblast.json"), "{\"iconSize\": \"big\"");
        ModConfig config = ModConfig.load();
        assertEquals(16, config.iconSize);
        assertTrue(config.enabled);
    }
}
