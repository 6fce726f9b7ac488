package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;
import java.util.List;

/**
 * What a message tells about its sender: VIP level, game grade, titles and (with privacy 1) the
 * location.
 */
public class MsgSenderInfo implements Serializable {
    public int privacy;
    public int level;
    public float latitude;
    public float longitude;
    public int gameGrade;
    public String gameGradeTitleIcon;
    public List<String> userTitleIcons;
}
