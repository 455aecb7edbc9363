// Stand-in for Minecraft's online player: what it receives is printed on the console under its
// name.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    public final String name;
    private final MinecraftServer server;

    public class_3222(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public class_2561 method_5476() {
        return class_2561.method_43470(name);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        server.print(name, message);
    }
}
