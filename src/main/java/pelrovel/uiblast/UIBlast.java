package pelrovel.uiblast;

import net.fabricmc.api.ModInitializer;

/**
 * Common entry point. It registers nothing, so all behaviour lives in the client initializer.
 */
public class UIBlast implements ModInitializer {

    // Запускается на общей стороне (сервер и клиент)
    // Здесь можно регистрировать то, что должно работать и на сервере
    @Override
    public void onInitialize() {
    }
}
