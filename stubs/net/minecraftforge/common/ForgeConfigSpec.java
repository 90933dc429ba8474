// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults, validation/correction, saved as plain "path = value" lines.
package net.minecraftforge.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<List<String>, ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;

    private ForgeConfigSpec(Map<List<String>, ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return file != null;
    }

    // Plumbing for ModConfig: reads the file (if any), corrects every value, writes the corrected file back.
    public void load(Path path) {
        file = path;
        Map<List<String>, Object> raw = Files.exists(path) ? read(path) : Map.of();
        for (ConfigValue<?> v : values.values()) v.value = v.correct(raw.get(v.path));
        save();
    }

    // One "dotted.path = value" line per value (values in JSON form, which TOML reads too), section comments first.
    public void save() {
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        List<String> section = List.of();
        for (ConfigValue<?> v : values.values()) {
            List<String> parent = v.path.subList(0, v.path.size() - 1);
            if (!parent.equals(section) && sectionComments.containsKey(parent))
                for (String line : sectionComments.get(parent).split("\n")) out.append("\n## ").append(line);
            section = parent;
            if (v.comment != null) for (String line : v.comment.split("\n")) out.append("\n# ").append(line);
            Object value = v.get() instanceof Enum<?> e ? e.name() : v.get();
            out.append('\n').append(String.join(".", v.path)).append(" = ").append(GSON.toJson(value)).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out.toString().strip() + "\n", StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Reads what save() writes ("#" comments, values over several lines until brackets close); bad lines are skipped.
    private static Map<List<String>, Object> read(Path path) {
        Map<List<String>, Object> out = new LinkedHashMap<>();
        String pending = "";
        List<String> lines;
        try {
            lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            String text = pending + (line.trim().startsWith("#") ? "" : line.trim());
            int eq = text.indexOf('=');
            if (eq < 0) continue;
            String raw = text.substring(eq + 1).trim();
            if (raw.startsWith("[") && !raw.endsWith("]")) {
                pending = text + " ";
                continue;
            }
            pending = "";
            try {
                out.put(Arrays.asList(text.substring(0, eq).trim().split("\\.")), plain(JsonParser.parseString(raw)));
            } catch (RuntimeException e) {
                // the value stays at its default
            }
        }
        return out;
    }

    private static Object plain(JsonElement e) {
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) list.add(plain(x));
            return list;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        double d = p.getAsDouble();
        return p.getAsString().matches("-?\\d+") && d == (int) d ? (Object) (int) d : (Object) d;
    }

    public static class Builder {
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            return push(Arrays.asList(path.split("\\.")));
        }

        public Builder push(List<String> path) {
            current.addAll(path);
            if (comment != null) sectionComments.put(List.copyOf(current), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            for (int i = 0; i < count; i++) current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String path, V value) {
            ConfigValue<?> v = value;
            List<String> full = new ArrayList<>(current);
            full.addAll(Arrays.asList(path.split("\\.")));
            v.path = List.copyOf(full);
            v.comment = comment;
            comment = null;
            values.put(v.path, v);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(path, defaultValue, o -> o != null && defaultValue.getClass().isInstance(o));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return add(path, new ConfigValue<>(() -> defaultValue, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(path, new IntValue(defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(path, new DoubleValue(defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(path, new EnumValue<>(defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(String.join(".", path), new ListValue<>(defaultSupplier, elementValidator, true));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values, sectionComments);
            for (ConfigValue<?> v : values.values()) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private List<String> path;
        private String comment;
        private ForgeConfigSpec spec;
        private Object value;

        ConfigValue(Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        // Turns a raw value read from the file (or given to set) into a valid one; invalid values fall back to the default.
        Object correct(Object raw) {
            return raw != null && validator.test(raw) ? raw : getDefault();
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            return value == null ? getDefault() : (T) value;
        }

        public void set(T newValue) {
            // Corrects the value here, so an invalid one becomes the default, whereas Forge's set
            // stores the value as given.
            value = correct(newValue);
        }

        public void save() {
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(() -> defaultValue, o -> o instanceof Boolean);
        }

        @Override
        Object correct(Object raw) {
            return raw instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) ? Boolean.valueOf(s) : super.correct(raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            // An out-of-range number falls back to the default here, whereas Forge's range
            // correction clamps it to the nearest bound. For example, 150 with a max of 100
            // becomes 100 in Forge but the default here.
            super(() -> defaultValue, o -> o instanceof Number n && n.doubleValue() == n.intValue() && n.intValue() >= min && n.intValue() <= max);
        }

        @Override
        Object correct(Object raw) {
            Object v = super.correct(raw);
            return ((Number) v).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            // As in IntValue, out-of-range numbers take the default here, while Forge clamps them
            // to min or max.
            super(() -> defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Object correct(Object raw) {
            return ((Number) super.correct(raw)).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(T defaultValue) {
            super(() -> defaultValue, o -> o != null && o.getClass() == defaultValue.getDeclaringClass());
            type = defaultValue.getDeclaringClass();
        }

        @Override
        Object correct(Object raw) {
            if (raw instanceof String s) for (T c : type.getEnumConstants()) if (c.name().equalsIgnoreCase(s)) return c;
            return super.correct(raw);
        }
    }

    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;
        private final boolean allowEmpty;

        ListValue(Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator, boolean allowEmpty) {
            super(defaultSupplier, o -> o instanceof List<?>);
            this.elementValidator = elementValidator;
            this.allowEmpty = allowEmpty;
        }

        // Invalid elements are dropped; a non-list (or an empty list where empty isn't allowed) becomes the default.
        @Override
        Object correct(Object raw) {
            if (!(raw instanceof List<?> list)) return getDefault();
            List<Object> kept = new ArrayList<>();
            for (Object o : list) if (elementValidator.test(o)) kept.add(o);
            return kept.isEmpty() && !allowEmpty ? getDefault() : kept;
        }
    }
}
