/*
 * Marks an interface method as an HTTP POST call, kept at runtime so reflection can read it.
 */
package com.velmeren.base.net;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The HTTP method of a {@link NetService} call; value() is the path after the base url ("" for none).
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface POST {
    /**
     * Has no default, so every use must name a path.
     */
    String value();
}
