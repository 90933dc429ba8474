package org.prisalor.fismycelium.flesh;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.prisalor.fismycelium.Config;

/**
 * Per-profile attribute overrides for Flesh mobs, read from
 * {@code FLESH_ATTRIBUTE_OVERRIDES} in the config.
 *
 * Each entry has the form {@code profileId:key=value;key=value}, e.g.
 * {@code "flagellant:maxHealth=24;attackDamage=6"}.  The left token matches
 * the profile id (case-insensitive); when the same id appears more than once,
 * later values are applied after earlier ones.
 *
 * Recognised keys: {@code maxHealth}, {@code movementSpeed}, {@code followRange},
 * {@code armor}, {@code attackDamage}, {@code attackKnockback},
 * {@code knockbackResistance} (case-insensitive, optionally snake_case).
 * Unknown keys and unparsable values are silently ignored.
 */
public final class FleshAttributes {

    private static final Map<String, Attribute> BY_KEY = new HashMap<>();
    static {
        // Keys are matched after lowercasing, so camelCase config keys reach the same entries as
        // the snake_case ones.
        BY_KEY.put("maxhealth", Attributes.f_22276_);
        BY_KEY.put("max_health", Attributes.f_22276_);
        BY_KEY.put("movementspeed", Attributes.f_22279_);
        BY_KEY.put("movement_speed", Attributes.f_22279_);
        BY_KEY.put("followrange", Attributes.f_22277_);
        BY_KEY.put("follow_range", Attributes.f_22277_);
        BY_KEY.put("armor", Attributes.f_22284_);
        BY_KEY.put("attackdamage", Attributes.f_22281_);
        BY_KEY.put("attack_damage", Attributes.f_22281_);
        BY_KEY.put("attackknockback", Attributes.f_22282_);
        BY_KEY.put("attack_knockback", Attributes.f_22282_);
        BY_KEY.put("knockbackresistance", Attributes.f_22278_);
        BY_KEY.put("knockback_resistance", Attributes.f_22278_);
    }

    private FleshAttributes() {}

    /** Returns {@code builder} with any per-profile override applied.  Safe to
     *  call with a null / unknown id — the builder is returned unchanged. */
    public static AttributeSupplier.Builder applyOverrides(
            AttributeSupplier.Builder builder, String profileId) {
        List<? extends String> entries = Config.FLESH_ATTRIBUTE_OVERRIDES.get();
        // A null config list or null profile leaves the builder untouched.
        if (entries == null || profileId == null) return builder;
        for (String raw : entries) {
            if (raw == null || raw.isBlank()) continue;
            String entry = raw.trim();
            int colon = entry.indexOf(':');
            // colon <= 0 rejects both a missing colon and an empty profile id such as ":armor=2".
            if (colon <= 0) continue;
            String key = entry.substring(0, colon).trim();
            if (!key.equalsIgnoreCase(profileId)) continue;
            String chain = entry.substring(colon + 1);
            // Splitting the sample "maxHealth=24;attackDamage=6" gives two pairs. A trailing ";"
            // gives an empty pair, which the eq check skips.
            for (String pair : chain.split(";")) {
                int eq = pair.indexOf('=');
                // A pair with no key, such as "=5", is skipped along with pairs that have no '='.
                if (eq <= 0) continue;
                String attrKey = pair.substring(0, eq).trim().toLowerCase(Locale.ROOT);
                Attribute attr = BY_KEY.get(attrKey);
                if (attr == null) continue;
                try {
                    double v = Double.parseDouble(pair.substring(eq + 1).trim());
                    // Matching entries are applied in list order to the same builder, so a later
                    // value for the same attribute replaces an earlier one.
                    builder.m_22268_(attr, v);
                } catch (NumberFormatException ignored) {}
            }
        }
        return builder;
    }
}
