// Stand-in for Minecraft's command source: the console, or an online player, with a permission
// level.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.function.Supplier;

public class class_2168 {
    private final MinecraftServer server;
    public final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public void method_9213(class_2561 message) {
        method_9226(() -> class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061), false);
    }

    /**
     * This stub ignores broadcastToOps, unlike Minecraft, which also relays the feedback to
     * operators when it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (player != null) {
            player.method_7353(feedback.get(), false);
        } else {
            server.print("Server", feedback.get());
        }
    }
}
