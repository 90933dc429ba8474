// Stand-in for Minecraft's ResourceLocationArgument: a namespaced id argument ("minecraft:zombie", "stone").
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike Minecraft, bad ids never raise CommandSyntaxException here.
 */
public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument m_106984_() { return new ResourceLocationArgument(); }
    public static ResourceLocation m_107011_(CommandContext<?> ctx, String name) { return ctx.getArgument(name, ResourceLocation.class); }
    @Override
    public ResourceLocation parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && "abcdefghijklmnopqrstuvwxyz0123456789_-.:/".indexOf(reader.peek()) >= 0) reader.skip();
        return new ResourceLocation(reader.getString().substring(start, reader.getCursor()));
    }
}
