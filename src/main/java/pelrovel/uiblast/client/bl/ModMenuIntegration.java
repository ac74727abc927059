/*
 * Gives Mod Menu a factory that opens ConfigScreen on the shared UIBlastClient.CONFIG, so edits
 * there change the live HUD settings; Mod Menu's current screen becomes the parent to return to.
 */
package pelrovel.uiblast.client.bl;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import pelrovel.uiblast.client.UIBlastClient;

// Регистрирует экран настроек в Mod Menu.
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ConfigScreen(parent, UIBlastClient.CONFIG);
    }
}
