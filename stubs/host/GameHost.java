// Example host: does the part of the game, Fabric Loader and Mod Menu that starts the mod, and prints what it draws.
package host;

import java.util.Map;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_9779;

public final class GameHost {
    private static final Map<String, class_1304> SLOTS = Map.of(
        "head", class_1304.field_6169, "chest", class_1304.field_6174,
        "legs", class_1304.field_6172, "feet", class_1304.field_6166);

    // Arguments: slot=enchantment pairs that the player wears, e.g. chest=blast_protection.
    public static void main(String[] args) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        class_310 client = new class_310(480, 270);
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);

        client.field_1724 = new class_746();
        for (String arg : args) {
            String[] parts = arg.split("=", 2);
            class_1799 stack = new class_1799(1);
            stack.method_7978(new class_6880<>(new class_5321<>(class_2960.method_60655("minecraft", parts[1]))), 1);
            client.field_1724.method_5673(SLOTS.get(parts[0]), stack);
        }
        class_332 hud = new class_332(480, 270);
        // The HUD is drawn once here, while the game draws it every frame.
        HudRenderCallback.EVENT.invoker().onHudRender(hud, new class_9779() {});
        System.out.println("HUD: " + (hud.draws.isEmpty() ? "nothing drawn" : String.join("; ", hud.draws)));

        ModMenuApi modMenu = loader.getEntrypoints("modmenu", ModMenuApi.class).get(0);
        client.method_1507(modMenu.getModConfigScreenFactory().create(new class_437(class_2561.method_43470("Mods")) {}));
        class_332 screen = new class_332(480, 270);
        client.field_1755.method_25394(screen, 0, 0, 0);
        screen.draws.forEach(draw -> System.out.println("Screen: " + draw));
    }
}
