// Stand-in for Fabric API's CommandRegistrationCallback: mods register listeners on EVENT, and
// the host hands each of them its command dispatcher. The registry access and environment are
// not used by this stand-in and arrive as null.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.class_2168;

import java.util.ArrayList;
import java.util.List;

@FunctionalInterface
public interface CommandRegistrationCallback {
    Event EVENT = new Event();

    void register(CommandDispatcher<class_2168> dispatcher, Object registryAccess, Object environment);

    final class Event {
        private final List<CommandRegistrationCallback> listeners = new ArrayList<>();

        public void register(CommandRegistrationCallback listener) {
            listeners.add(listener);
        }

        /** A callback that passes its call on to every listener. */
        public CommandRegistrationCallback invoker() {
            return (dispatcher, registryAccess, environment) ->
                listeners.forEach(listener -> listener.register(dispatcher, registryAccess, environment));
        }
    }
}
