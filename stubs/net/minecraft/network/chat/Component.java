// Stand-in for Minecraft's Component: chat text, literal or translatable, resolved through Language by getString().
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;
import java.util.Locale;
import net.minecraft.ChatFormatting;

public interface Component extends Message {
    MutableComponent m_6881_();

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    // JSON form used on the wire: {"text"|"translate"+"with", "color", "extra"}; non-component arguments travel as strings.
    class Serializer {
        public static String m_130703_(Component component) {
            return toJson(component).toString();
        }

        public static MutableComponent m_130701_(String json) {
            return fromJson(JsonParser.parseString(json).getAsJsonObject());
        }

        private static JsonObject toJson(Component component) {
            MutableComponent c = component instanceof MutableComponent m ? m : m_237113_(component.getString());
            JsonObject o = new JsonObject();
            if (c.text != null) o.addProperty("text", c.text);
            else {
                o.addProperty("translate", c.key);
                JsonArray with = new JsonArray();
                for (Object a : c.args) {
                    if (a instanceof Component arg) with.add(toJson(arg));
                    else with.add(String.valueOf(a));
                }
                o.add("with", with);
            }
            // Only the colour of the style is written, while Minecraft also writes bold, italic,
            // click and hover events and the other style fields.
            if (c.style.getColor() != null) o.addProperty("color", c.style.getColor().name().toLowerCase(Locale.ROOT));
            if (!c.siblings.isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.siblings) extra.add(toJson(s));
                o.add("extra", extra);
            }
            return o;
        }

        /**
         * Each part must be a JSON object here, unlike Minecraft, which also reads a bare string
         * as literal text and an array as a component with siblings.
         */
        private static MutableComponent fromJson(JsonObject o) {
            MutableComponent c;
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement e = with.get(i);
                    args[i] = e.isJsonObject() ? fromJson(e.getAsJsonObject()) : e.getAsString();
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            }
            if (o.has("color")) c.m_130940_(ChatFormatting.valueOf(o.get("color").getAsString().toUpperCase(Locale.ROOT)));
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(fromJson(e.getAsJsonObject()));
            return c;
        }
    }
}
