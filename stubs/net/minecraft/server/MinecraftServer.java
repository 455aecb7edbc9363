// Stand-in for the dedicated Minecraft server, a plain console and no more: it loads the mod
// through fabric.mod.json, registers its commands, and runs commands read from its input. Its
// arguments name the online players. A line is a console command (the leading "/" optional),
// run at permission level 4; a line "NAME: /command" is that online player typing it, at level
// 0. What a player receives prints as "[NAME] text", what the console receives as
// "[Server] text".
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class MinecraftServer {
    private final class_3324 playerList = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final PrintStream out;

    // Like the host's loader, mods are created and initialized once per JVM; each server start
    // then fires the registration event on its own dispatcher.
    static {
        try (Reader modJson = new InputStreamReader(
                MinecraftServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(modJson).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                    .onInitialize();
            }
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public MinecraftServer(PrintStream out, String... playerNames) {
        this.out = out;
        for (String name : playerNames) {
            playerList.players.add(new class_3222(this, name));
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public static void main(String[] args) throws Exception {
        new MinecraftServer(new PrintStream(System.out, true, StandardCharsets.UTF_8), args)
            .run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public void run(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            class_2168 source = new class_2168(this, null, 4);
            int colon = line.indexOf(": ");
            for (class_3222 player : playerList.players) {
                if (colon >= 0 && player.name.equals(line.substring(0, colon))) {
                    source = new class_2168(this, player, 0);
                }
            }
            String command = source.player == null ? line : line.substring(colon + 2);
            try {
                dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
            } catch (CommandSyntaxException e) {
                source.method_9213(class_2561.method_43470(e.getMessage()));
            }
        }
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public void print(String name, class_2561 message) {
        out.println("[" + name + "] " + message);
    }
}
