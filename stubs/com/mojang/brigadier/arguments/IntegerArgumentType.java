// Stand-in for Brigadier's IntegerArgumentType: only what this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    public static IntegerArgumentType integer() {
        return new IntegerArgumentType();
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String token) throws CommandSyntaxException {
        try {
            // Integer.parseInt accepts "+5", which Brigadier's own integer reader rejects.
            return Integer.parseInt(token);
        } catch (NumberFormatException exception) {
            throw new CommandSyntaxException("Invalid integer '" + token + "'");
        }
    }
}
