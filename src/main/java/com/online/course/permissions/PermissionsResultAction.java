/*
 * Holds the permissions one request still waits for; each answer handed to onResult removes its
 * permission, so the first refusal ends the action with onDenied and the last grant ends it with
 * onGranted.
 */
package com.online.course.permissions;

import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What to do once a request for permissions is answered: onGranted when every one of them is granted, onDenied with
 * the first one refused.
 */
public abstract class PermissionsResultAction {
    private final Set<String> permissions = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void registerPermissions(String[] perms) {
        Collections.addAll(permissions, perms);
    }

    /** Takes one answer (ignored when not one of this action's); true when this action is done. */
    synchronized boolean onResult(String permission, int result) {
        // A permission already answered is gone from the set, so a repeated answer for it is
        // ignored and returns false.
        if (!permissions.remove(permission)) {
            return false;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            onDenied(permission);
            return true;
        }
        if (permissions.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
