/*
 * Resolves the mod id lazily and only once, using double-checked locking on a volatile field. The
 * lookup asks Fabric for a container registered under "uiblast" and returns its metadata id. It
 * falls back to "uiblast" when no such container exists or when the lookup throws.
 */
package pelrovel.uiblast.client.bl;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class ModInfo {
    private static final String DEFAULT_MOD_ID = "uiblast";

    /**
     * Volatile so that a thread skipping the lock still sees the fully assigned value.
     */
    private static volatile String modId;

    private ModInfo() {}

    public static String getModId() {
        if (modId != null) {
            return modId;
        }

        synchronized (ModInfo.class) {
            // Checked again inside the lock so that two threads racing past the first check do not
            // both read the metadata.
            if (modId != null) {
                return modId;
            }

            // Попытка прочитать ID из metadata fabric.mod.json
            modId = readModId();
            return modId;
        }
    }

    private static String readModId() {
        try {
            ModContainer container = FabricLoader.getInstance().getModContainer(DEFAULT_MOD_ID).orElse(null);
            if (container == null) {
                return DEFAULT_MOD_ID;
            }

            return container.getMetadata().getId();
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_MOD_ID;
        }
    }
}
