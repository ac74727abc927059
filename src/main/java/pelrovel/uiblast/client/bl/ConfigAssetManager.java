/*
 * Keeps icon PNGs in a folder named after the mod id inside Fabric's config directory. It seeds
 * that folder with bundled GUI textures without overwriting existing files, lists the names, and
 * registers each PNG as a dynamic texture with id modId:config/<filename>. Registered ids are
 * recorded in the static TEXTURE_IDS map, keyed by file name. ensureAssetsAndList only touches
 * disk, while loadTextures needs the client and rebuilds the map, so every lookup method returns
 * nothing until loadTextures has run. A bundled main.png is used whenever no disk file of that
 * name loaded.
 */
package pelrovel.uiblast.client.bl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

public final class ConfigAssetManager {
    /**
     * Path prefix of every registered id, so "main.png" becomes modId:config/main.png.
     */
    private static final String REGISTER_PREFIX = "config";

    /**
     * Rebuilt by each loadTextures call; keys keep the extension and exact case, so "Main.PNG" and
     * "main.png" are separate entries.
     */
    private static final Map<String, class_2960> TEXTURE_IDS = new HashMap<>();

    private ConfigAssetManager() {}

    public static Path getConfigAssetsDir() {
        return FabricLoader.getInstance().getConfigDir().resolve(ModInfo.getModId());
    }

    /**
     * Returns sorted file names, or an empty list without copying anything when the folder cannot
     * be created.
     */
    public static List<String> ensureAssetsAndList() {
        Path configDir = getConfigAssetsDir();
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }

        // Скопировать файлы из ресурсов jar
        copyBundledTextures(configDir);

        List<Path> files = listPngFiles(configDir);

        List<String> names = new ArrayList<>();
        for (Path file : files) {
            names.add(file.getFileName().toString());
        }

        // Lists main.png when it exists only on the classpath, matching the classpath fallback in
        // loadTextures.
        if (!names.contains("main.png") && hasBundledMain()) {
            names.add("main.png");
        }

        Collections.sort(names);
        return names;
    }

    public static void loadTextures(class_310 client) {
        // Cleared first so that files removed from the folder drop out of the lookups.
        TEXTURE_IDS.clear();
        String modId = ModInfo.getModId();

        Path configDir = getConfigAssetsDir();
        List<Path> files = listPngFiles(configDir);

        for (Path file : files) {
            String name = file.getFileName().toString();
            // An IOException from reading or decoding one file is logged and that file is skipped,
            // so it is left out of TEXTURE_IDS while the rest still load.
            try (InputStream in = Files.newInputStream(file)) {
                class_1011 image = class_1011.method_4309(in);
                class_1043 texture = new class_1043(() -> modId + ":" + name, image);
                class_2960 id = class_2960.method_60655(modId, REGISTER_PREFIX + "/" + name);
                client.method_1531().method_4616(id, texture);
                // The name is recorded only after registration succeeds, so every key maps to a
                // registered id.
                TEXTURE_IDS.put(name, id);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The bundled main.png is loaded whenever no disk file of that name was loaded, so a disk
        // copy takes precedence.
        if (!TEXTURE_IDS.containsKey("main.png") && hasBundledMain()) {
            loadBundledTexture(client, "main.png");
        }
    }

    public static List<String> getAvailableNames() {
        List<String> names = new ArrayList<>(TEXTURE_IDS.keySet());
        Collections.sort(names);
        return names;
    }

    public static class_2960 getTextureId(String name) {
        return TEXTURE_IDS.get(name);
    }

    /**
     * Uses the same sorted order as the fallback in UIBlastClient, so both pick the same icon.
     */
    public static class_2960 getFirstTextureId() {
        if (TEXTURE_IDS.isEmpty()) return null;
        String first = getAvailableNames().get(0);
        return TEXTURE_IDS.get(first);
    }

    public static boolean hasTexture(String name) {
        return name != null && TEXTURE_IDS.containsKey(name);
    }

    /**
     * Not recursive; the .png suffix check ignores case. On an IOException it logs and returns
     * whatever was collected so far, possibly nothing.
     */
    private static List<Path> listPngFiles(Path dir) {
        if (dir == null) return Collections.emptyList();
        List<Path> files = new ArrayList<>();
        try (Stream<Path> stream = Files.list(dir)) {
            stream.filter(Files::isRegularFile)
                .filter(path -> path.getFileName().toString().toLowerCase().endsWith(".png"))
                .forEach(files::add);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }

    private static boolean hasBundledMain() {
        String modId = ModInfo.getModId();
        String resourcePath = "assets/" + modId + "/textures/gui/main.png";
        try (InputStream in = ConfigAssetManager.class.getClassLoader().getResourceAsStream(resourcePath)) {
            return in != null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tries three sources in order: the mod container's resource path, then build/resources/main
     * and src/main/resources under the parent of the working directory. Because copying skips
     * existing targets, the first source to supply a name wins and files already in the config
     * folder stay as they are.
     */
    private static void copyBundledTextures(Path targetDir) {
        String modId = ModInfo.getModId();
        String resourceDir = "assets/" + modId + "/textures/gui";

        ModContainer container = FabricLoader.getInstance().getModContainer(modId).orElse(null);

        if (container != null) {
            try {
                // Catches every Exception so that a failing container lookup still lets the later
                // directory sources run.
                container.findPath(resourceDir).ifPresent(path -> copyPngsFromDir(path, targetDir));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For a working directory of /proj/run this is /proj; it is null when the working
        // directory is a filesystem root.
        Path projectRoot = Paths.get("").toAbsolutePath().getParent();
        if (projectRoot != null) {
            Path devResourceDir = projectRoot.resolve("build/resources/main").resolve(resourceDir);
            if (Files.exists(devResourceDir)) {
                copyPngsFromDir(devResourceDir, targetDir);
            }

            Path sourceResourceDir = projectRoot.resolve("src/main/resources").resolve(resourceDir);
            if (Files.exists(sourceResourceDir)) {
                copyPngsFromDir(sourceResourceDir, targetDir);
            }
        }
    }

    /**
     * Walks the source tree recursively but flattens it into targetDir by file name, so when two
     * nested files share a name the first one walked wins. Callers ignore the returned flag.
     */
    private static boolean copyPngsFromDir(Path sourceDir, Path targetDir) {
        if (sourceDir == null || targetDir == null || !Files.exists(sourceDir)) return false;

        boolean copiedAny = false;
        try (Stream<Path> stream = Files.walk(sourceDir)) {
            for (Path path : (Iterable<Path>) stream::iterator) {
                if (!Files.isRegularFile(path)) continue;

                String filename = path.getFileName().toString();
                if (!filename.toLowerCase().endsWith(".png")) continue;

                Path target = targetDir.resolve(filename);

                // Не перезаписываем существующие файлы.
                if (Files.exists(target)) continue;

                Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                copiedAny = true;
            }
        } catch (IOException e) {
            // An IOException ends the walk; files copied before it remain in place.
            e.printStackTrace();
        }

        return copiedAny;
    }

    /**
     * Registers under the same id scheme as disk files, so a disk main.png and the bundled one
     * would share one id.
     */
    private static void loadBundledTexture(class_310 client, String name) {
        String modId = ModInfo.getModId();
        String resourcePath = "assets/" + modId + "/textures/gui/" + name;
        try (InputStream in = ConfigAssetManager.class.getClassLoader().getResourceAsStream(resourcePath)) {
            // A missing resource returns silently and leaves the map unchanged.
            if (in == null) return;
            class_1011 image = class_1011.method_4309(in);
            class_1043 texture = new class_1043(() -> modId + ":" + name, image);
            class_2960 id = class_2960.method_60655(modId, REGISTER_PREFIX + "/" + name);
            client.method_1531().method_4616(id, texture);
            TEXTURE_IDS.put(name, id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
