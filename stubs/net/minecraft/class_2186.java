// Stand-in for Minecraft's player selector argument: it keeps the word typed, and resolves it
// against the online players when the command runs.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

public class class_2186 implements ArgumentType<String> {
    private static final Random RANDOM = new Random();

    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }

    /**
     * "@a" is every online player, "@p" the player running the command or else the first online,
     * "@r" one at random, "@s" the player running the command; anything else is names joined by
     * commas.
     */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_3222 self = context.getSource().player;
        List<class_3222> online = context.getSource().method_9211().method_3760().players;
        Collection<class_3222> found = new LinkedHashSet<>();
        if (selector.equals("@a")) {
            found.addAll(online);
        } else if (selector.equals("@p")) {
            found.add(self != null ? self : online.isEmpty() ? null : online.get(0));
        } else if (selector.equals("@r")) {
            found.add(online.isEmpty() ? null : online.get(RANDOM.nextInt(online.size())));
        } else if (selector.equals("@s")) {
            found.add(self);
        } else {
            for (String playerName : selector.split(",")) {
                online.stream().filter(player -> player.name.equals(playerName)).forEach(found::add);
            }
        }
        found.remove(null);
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return new ArrayList<>(found);
    }
}
