// Stand-in for Fabric Loader: reads the fabric.mod.json files on the classpath with Gson.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    // The game directory is the working directory, the game's run folder.
    public Path getConfigDir() {
        return Paths.get("").toAbsolutePath().resolve("config");
    }

    public Optional<ModContainer> getModContainer(String id) {
        try {
            for (URL url : modFiles()) {
                if (id.equals(read(url).get("id").getAsString())) {
                    return Optional.of(new ModContainer(id, path(url.toURI()).getParent()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Optional.empty();
    }

    // Creates the classes listed under entrypoints.<key> of every mod, as the loader starts them.
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (URL url : modFiles()) {
                JsonObject lists = read(url).getAsJsonObject("entrypoints");
                if (lists == null || !lists.has(key)) continue;
                for (JsonElement name : lists.getAsJsonArray(key)) {
                    // Only a plain class name with a no-argument constructor is read here; Fabric
                    // Loader also accepts field and method references written with ::.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                }
            }
        } catch (Exception e) {
            // Fabric Loader reports a failed entrypoint with its own EntrypointException, not
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        return entrypoints;
    }

    private static List<URL> modFiles() throws IOException {
        return Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"));
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Path path(URI uri) throws IOException {
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // already open
            }
        }
        return Paths.get(uri);
    }
}
