/*
 * Shared single instance that tracks actions waiting on runtime permission answers.
 * requestPermissionsIfNecessaryForResult first registers the action's permissions, passes each
 * already-granted or undeclared one to it as granted, and only when the action is still not done
 * asks the system for the rest and keeps the action in pendingActions. The screen receiving the
 * system's answer passes it to notifyPermissionsChange, which offers each answer to every waiting
 * action and drops an action once it reports done. The manifest's declared permissions are read
 * once and cached.
 */
package com.online.course.permissions;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions on behalf of the screens: those already granted (or not declared in the manifest, so
 * never grantable) count as granted at once, the rest are asked for; the screen hands the answer back through
 * {@link #notifyPermissionsChange}, which tells each waiting action.
 */
public class PermissionsManager {
    /**
     * Every request uses the same code, so answers are matched to actions by permission name, not
     * by request code.
     */
    private static final int REQUEST_CODE = 1;
    private static PermissionsManager instance;

    private final List<PermissionsResultAction> pendingActions = new ArrayList<>();
    private Set<String> declared;

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
        if (activity == null) {
            return;
        }
        // Registering first is what lets onResult below recognise these permissions as the
        // action's own.
        action.registerPermissions(permissions);
        List<String> toAsk = new ArrayList<>();
        boolean done = false;
        for (String permission : permissions) {
            if (!declared(activity).contains(permission)
                    || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                // onResult returns true once every registered permission has been granted, so done
                // ends true when nothing is left to ask.
                done = action.onResult(permission, PackageManager.PERMISSION_GRANTED);
            } else {
                toAsk.add(permission);
            }
        }
        // With [CAMERA, STORAGE] where CAMERA is already granted, CAMERA leaves the action's set,
        // only STORAGE is asked for, and the action waits in pendingActions for that answer.
        if (!done && !toAsk.isEmpty()) {
            pendingActions.add(action);
            ActivityCompat.requestPermissions(activity, toAsk.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        // Using the shorter length keeps both arrays in range; an empty answer from an interrupted
        // request offers nothing and leaves every action waiting.
        int size = Math.min(permissions.length, results.length);
        Iterator<PermissionsResultAction> iterator = pendingActions.iterator();
        while (iterator.hasNext()) {
            PermissionsResultAction action = iterator.next();
            for (int i = 0; i < size; i++) {
                if (action.onResult(permissions[i], results[i])) {
                    // Removing through the iterator lets the list shrink while it is walked; an
                    // action stops taking answers as soon as one makes it done.
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private Set<String> declared(Activity activity) {
        if (declared == null) {
            declared = new HashSet<>();
            try {
                PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (info.requestedPermissions != null) {
                    declared.addAll(Arrays.asList(info.requestedPermissions));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Resetting the cache to null makes the next call read the manifest again, while
                // this call treats every permission as undeclared and so as granted.
                declared = null;
                return new HashSet<>();
            }
        }
        return declared;
    }
}
