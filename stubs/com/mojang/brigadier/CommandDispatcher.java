// Stand-in for Brigadier's CommandDispatcher: registers command trees, parses a typed line and runs its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader at = new StringReader(parse.input());
        at.setCursor(parse.cursor());
        if (at.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw (parse.lastNode() == null ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(at);
        }
        if (parse.lastNode() == null || parse.lastNode().getCommand() == null) throw UNKNOWN_COMMAND.createWithContext(at);
        // Runs the one command and returns its value; Brigadier's redirects, forks and result
        // consumers have no counterpart in this stub.
        return parse.lastNode().getCommand().run(new CommandContext<>(parse.source(), parse.arguments()));
    }

    public ParseResults<S> parse(String input, S source) {
        return parseNodes(root, new StringReader(input), source, new LinkedHashMap<>(), null);
    }

    // Tries every usable child at the cursor (only the literal if the next word names one); keeps the best branch:
    // one that read the whole line, then one without errors.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args, CommandNode<S> last) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = reader.getCursor();
        String rest = reader.getRemaining();
        CommandNode<S> literal = node.getChild(rest.contains(" ") ? rest.substring(0, rest.indexOf(' ')) : rest);
        List<CommandNode<S>> relevant = literal instanceof LiteralCommandNode<S> ? List.of(literal)
                : node.getChildren().stream().filter(c -> c instanceof ArgumentCommandNode).toList();
        for (CommandNode<S> child : relevant) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader.getString());
            r.setCursor(cursor);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            try {
                Object value = child.parse(r);
                if (child instanceof ArgumentCommandNode) childArgs.put(child.getName(), value);
                if (r.canRead() && r.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(r);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            // Brigadier uses this descent rule too, but also descends with only one character left
            // when the child redirects; this stub has no redirects.
            if (r.getRemaining().length() >= 2) {
                r.skip();
                potentials.add(parseNodes(child, r, source, childArgs, child));
            } else {
                potentials.add(new ParseResults<>(source, reader.getString(), childArgs, child, r.getCursor(), Map.of()));
            }
        }
        if (potentials.isEmpty()) return new ParseResults<>(source, reader.getString(), args, last, cursor, errors);
        return potentials.stream().min(Comparator.<ParseResults<S>>comparingInt(p -> p.cursor() < p.input().length() ? 1 : 0)
                .thenComparingInt(p -> p.getExceptions().isEmpty() ? 0 : 1)).orElseThrow();
    }
}
