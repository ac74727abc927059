/*
 * Holds the indicator's settings as public fields and moves them to and from a pretty-printed JSON
 * file through Gson. load never throws: a missing, unreadable or malformed file yields a fresh
 * object with the field defaults. save creates the folder before writing and only prints an I/O
 * failure. Callers therefore keep one instance, edit its fields and call save to persist them.
 */
package pelrovel.uiblast.client.bl;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The indicator's settings, kept as JSON in config/<modId>.json beside the icon folder.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public int iconSize = 16;
    public int xOffset = 0;
    public int yOffset = 0;

    // Null until client start picks the first loaded icon.
    public String selectedTexture = null;

    private static Path getConfigFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(ModInfo.getModId() + ".json");
    }

    /**
     * A missing, unreadable or broken file gives the defaults.
     */
    public static ModConfig load() {
        Path file = getConfigFile();
        if (!Files.exists(file)) {
            return new ModConfig();
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson builds the object with the no-argument constructor, so keys missing from the
            // file keep the field defaults above.
            ModConfig config = GSON.fromJson(reader, ModConfig.class);
            // Gson returns null for an empty file, which also leads to the defaults.
            return config != null ? config : new ModConfig();
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return new ModConfig();
        }
    }

    public void save() {
        Path file = getConfigFile();
        try {
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
