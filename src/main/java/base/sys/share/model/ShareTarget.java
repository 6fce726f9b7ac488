/*
 * Describes one entry in a share choice list: a resolved label, a kind number, the target platform
 * and whether the entry is enabled.
 */
package base.sys.share.model;

import app.util.ObjectUtils;
import app.util.ResUtils;

public class ShareTarget {
    public String label;
    public int kind;
    public SharePlatform platform;
    public boolean enabled;

    public ShareTarget(int labelId, int _kind, SharePlatform _platform, boolean _enabled) {
        // The label is looked up only for a nonzero resource id; with id 0 it stays null.
        if (!ObjectUtils.isZeroLong(labelId)) {
            this.label = ResUtils.getStringOrEmpty(labelId);
        }
        this.kind = _kind;
        this.platform = _platform;
        this.enabled = _enabled;
    }

    @Override
    public String toString() {
        // Prints just the platform, or "null" when none was given.
        return platform + "";
    }
}
