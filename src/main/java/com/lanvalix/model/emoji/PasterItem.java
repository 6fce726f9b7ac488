/*
 * A plain serializable sticker record; its type stays a still image unless it is set.
 */
package com.lanvalix.model.emoji;

import java.io.Serializable;

/**
 * One sticker of a pack.
 */
public class PasterItem implements Serializable {
    public String packId;
    public String pasterId;
    public String pasterFid;
    public PasterType pasterType = PasterType.PASTER_STATIC;
}
