// Stand-in for Minecraft's Language: the current translation table; the launcher injects the mod's en_us.json.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    /**
     * Starts empty, unlike Minecraft, whose default loads the English strings.
     */
    private static volatile Language instance = new Language(Map.of());
    private final Map<String, String> storage;

    public Language(Map<String, String> storage) {
        this.storage = new HashMap<>(storage);
    }

    public static Language m_128107_() {
        return instance;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String m_6834_(String key) {
        return storage.getOrDefault(key, key);
    }
}
