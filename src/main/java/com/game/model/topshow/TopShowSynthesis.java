package com.game.model.topshow;

import java.io.Serializable;

/**
 * A row of the fragment page. type 1 is the title row; other rows are items made from needCount
 * fragments, of which ownCount are held.
 */
public class TopShowSynthesis implements Serializable {
    public int type;
    public long id;
    public String imageUrl;
    public TopShowLevelEnum level;
    public int ownCount;
    public int needCount;
}
