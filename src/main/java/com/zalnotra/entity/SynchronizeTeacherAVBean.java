/*
 * Holds the SynchronizeTeacherAV message's single flag.
 */
package com.zalnotra.entity;

/**
 * The SynchronizeTeacherAV message: whether the teacher's audio and video follow into the groups.
 */
public class SynchronizeTeacherAVBean {
    /**
     * This defaults to false and has no setter.
     */
    private boolean synchronize;

    public boolean isSynchronize() {
        return synchronize;
    }
}
