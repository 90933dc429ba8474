// Stand-in for Mixin's @Mixin: marks a mixin class (nothing weaves it here).
package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Mixin {
    /**
     * Unlike Mixin, no targets() for class names.
     */
    Class<?>[] value() default {};

    int priority() default 1000;
}
