/*
 * Maps each feature that can ask for permissions to the PermissionManifest it needs. Several
 * features share one manifest, so one prompt text and permission list serve, for example, both
 * microphone features.
 */
package base.sys.permission;

/**
 * The feature asking for a permission, and the permissions it needs.
 */
public enum PermissionSource {
    GAME_LINK_MIC(PermissionManifest.MICROPHONE),
    VOICE_RECORD_CHAT(PermissionManifest.MICROPHONE),
    QRCODE_SCAN(PermissionManifest.CAMERA),
    CAPTURE_IMAGE(PermissionManifest.CAMERA_STORAGE),
    CAPTURE_AVATAR(PermissionManifest.CAMERA_STORAGE),
    WEBVIEW_IMAGE(PermissionManifest.CAMERA_STORAGE),
    PHOTO_SELECT_IMAGE(PermissionManifest.STORAGE),
    SHARE(PermissionManifest.STORAGE),
    LIVE_SCREEN(PermissionManifest.STORAGE),
    MOBILE_CONTACT(PermissionManifest.CONTACTS);

    /**
     * Set once per constant; read its permissions and getContent from here to build a request.
     */
    public final PermissionManifest permissionManifest;

    PermissionSource(PermissionManifest permissionManifest) {
        this.permissionManifest = permissionManifest;
    }
}
