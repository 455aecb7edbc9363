// Stand-in for Brigadier's CommandDispatcher, part of a small working replacement for the
// library: it holds the registered command trees and parses a command line through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Walks the tree word by word: each step takes the first child that the source may use and
     * that matches at that point. The command of the node where the line ends runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S>> nodes = roots;
        ArgumentBuilder<S> node;
        do {
            node = next(nodes, reader, context);
            nodes = node.children;
            if (reader.canRead() && reader.peek() == ' ') {
                reader.skip();
            }
        } while (reader.canRead());
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(context);
    }

    private ArgumentBuilder<S> next(List<ArgumentBuilder<S>> nodes, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        for (ArgumentBuilder<S> node : nodes) {
            if (!node.requirement.test(context.getSource())) {
                continue;
            }
            reader.setCursor(start);
            if (node.type != null) {
                context.arguments.put(node.name, node.type.parse(reader));
                return node;
            }
            if (reader.readUnquotedString().equals(node.name)) {
                return node;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
