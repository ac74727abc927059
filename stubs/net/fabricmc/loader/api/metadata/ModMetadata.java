// Stand-in for Fabric Loader's mod metadata: the id from fabric.mod.json.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();
}
