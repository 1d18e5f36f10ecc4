// Stand-in for Mojang brigadier (not the real library): only what CasesMod calls.
package com.mojang.brigadier.exceptions;

/** A command that could not be parsed or run; the message says why. */
public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
