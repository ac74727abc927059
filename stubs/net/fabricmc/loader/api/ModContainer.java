// Stand-in for Fabric Loader's mod container: the folder or jar that holds a fabric.mod.json.
package net.fabricmc.loader.api;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class ModContainer {
    private final String id;
    private final Path root;

    ModContainer(String id, Path root) {
        this.id = id;
        this.root = root;
    }

    public ModMetadata getMetadata() {
        // The metadata carries only the id here; Fabric Loader's holds the whole fabric.mod.json.
        return () -> id;
    }

    public Optional<Path> findPath(String file) {
        Path path = root.resolve(file);
        return Files.exists(path) ? Optional.of(path) : Optional.empty();
    }
}
