// Stand-in for Brigadier's CommandDispatcher: walks the registered nodes word by word and runs the last one's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    /** A node the source may not use is not seen; a literal wins over an argument. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (!child.getRequirement().test(source)) continue;
                if (child instanceof LiteralArgumentBuilder<?> literal) {
                    if (literal.getLiteral().equals(word)) {
                        next = child;
                        break;
                    }
                } else if (next == null) {
                    // Only the first usable argument node is kept, and it reads exactly one word;
                    // Brigadier tries every argument node and lets a type read across spaces.
                    next = child;
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command");
            if (next instanceof RequiredArgumentBuilder<?, ?> argument) {
                context.withArgument(argument.getName(), argument.getType().parse(word));
            }
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(context);
    }
}
