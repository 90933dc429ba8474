// Stand-in for DataFixerUpper's Codec: only the unit codec the mod's feature is constructed with (nothing is encoded here).
package com.mojang.serialization;

public interface Codec<A> {
    static <A> Codec<A> unit(A value) {
        return new Codec<>() {
        };
    }
}
