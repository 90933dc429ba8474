// Stand-in for DataFixerUpper's Codec: only the unit codec the mod's feature is constructed with; decoding data gives its value.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A decode(JsonElement json);

    static <A> Codec<A> unit(A value) {
        return json -> value;
    }
}
