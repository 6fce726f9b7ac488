package base.sys.share.model;

import java.io.Serializable;

/**
 * What a share carries.
 */
public enum ShareMediaType implements Serializable {
    LINK
}
