package com.game.widget;

import com.game.model.VirusType;

/**
 * A virus hit in the fall: its type and the point, in view coordinates, where it was hit.
 */
public class VirusInfo {
    public VirusType virusType;
    public int x;
    public int y;
}
