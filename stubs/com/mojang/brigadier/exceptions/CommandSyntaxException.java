// Stand-in for Brigadier's CommandSyntaxException, part of a small working replacement for the
// library.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
