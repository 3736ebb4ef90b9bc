/*
 * Gson exclusion strategy that skips every field carrying the GsonExclude annotation and never
 * skips a whole class.
 */
package com.velmeren.base.json;

import thirdpatry.gson.ExclusionStrategy;
import thirdpatry.gson.FieldAttributes;

public class GsonExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return (f.getAnnotation(GsonExclude.class) != null);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

}
