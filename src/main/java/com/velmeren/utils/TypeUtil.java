/*
 * Reflection helpers that read the generic type arguments a class fixes in its own declaration,
 * where they survive erasure.
 */
package com.velmeren.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments that a class names for its generic interface or superclass.
 */
public class TypeUtil {

    /**
     * The index-th type argument of the first generic interface that the object's class (or one of its superclasses)
     * implements, e.g. CheckRoomEntity for an anonymous {@code Respose<CheckRoomEntity>}; Object when none is named.
     */
    public static Type getInterfaceType(Object o, int index) {
        // Walks up from the runtime class and returns the first parameterized interface it finds,
        // even one the caller didn't mean. A raw interface such as Runnable is skipped.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType) {
                    // An index past the interface's argument count throws
                    // ArrayIndexOutOfBoundsException.
                    return ((ParameterizedType) type).getActualTypeArguments()[index];
                }
            }
        }
        return Object.class;
    }

    /**
     * A new instance of the index-th type argument of the object's generic superclass; null when the class names
     * none or it can't be made.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getClassType(Object o, int index) {
        // Looks only at the direct superclass, unlike getInterfaceType.
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[index];
        if (argument instanceof ParameterizedType) {
            // An argument such as List<String> becomes List; newInstance fails on an interface, so
            // the result is null.
            argument = ((ParameterizedType) argument).getRawType();
        }
        try {
            // Needs an accessible no-argument constructor. A type variable fails the cast inside
            // the try, so it also returns null.
            return ((Class<T>) argument).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
