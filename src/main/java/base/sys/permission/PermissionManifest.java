/*
 * Each constant pairs a short description with one or more Android permission names.
 * PermissionSource points each feature at one of these constants, and callers read the permission
 * list to request and getContent to describe it. CAMERA_STORAGE repeats the names of CAMERA and
 * STORAGE rather than referring to them.
 */
package base.sys.permission;

import android.Manifest;

import java.util.Arrays;
import java.util.List;

/**
 * The platform permissions a feature needs, with a short description of what they are for.
 */
public enum PermissionManifest {
    MICROPHONE("record audio", Manifest.permission.RECORD_AUDIO),
    CAMERA("take photos", Manifest.permission.CAMERA),
    STORAGE("read and save files", Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CAMERA_STORAGE("take and save photos", Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CONTACTS("read contacts", Manifest.permission.READ_CONTACTS);

    /**
     * Fixed-size list backed by the constructor's varargs array, in declaration order;
     * Arrays.asList rejects add and remove.
     */
    public final List<String> permissions;
    private final String content;

    PermissionManifest(String content, String... permissions) {
        this.content = content;
        this.permissions = Arrays.asList(permissions);
    }

    public static String getContent(PermissionManifest manifest) {
        // A null manifest gives an empty description instead of a NullPointerException.
        return manifest == null ? "" : manifest.content;
    }
}
