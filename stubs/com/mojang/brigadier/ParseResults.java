// Stand-in for Brigadier's ParseResults: how far a command line was understood, its arguments and the errors met.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

public record ParseResults<S>(S source, String input, Map<String, Object> arguments, CommandNode<S> lastNode, int cursor,
                              Map<CommandNode<S>, CommandSyntaxException> getExceptions) {
}
