/*
 * Describes one sensitive span found in a text: its position, the text with that span swapped for
 * a unique tag, the tag, and the original characters, so that the span can be put back after
 * masking.
 */
package com.game.sys.filter;

public class SensitiveInfo {
    /**
     * 敏感字符串在字符串中的开始index
     */
    public int startIndex;
    /**
     * 敏感字符串在字符串中的结束index
     */
    public int endIndex;
    /**
     * Text after the span was replaced by replaceTagStr; when nothing was found it is the
     * unchanged text, with both indices -1.
     */
    public String extendText;
    /**
     * Tag from SensitiveWordFilter.nextReplaceTag; replaceOriginStr holds the original characters
     * it stands for.
     */
    public String replaceTagStr;
    public String replaceOriginStr;
    public SensitiveInfo(int startIndex,int endIndex,String extendText,String replaceTagStr,String replaceOriginStr){
        this.startIndex=startIndex;
        this.endIndex=endIndex;
        this.extendText=extendText;
        this.replaceTagStr=replaceTagStr;
        this.replaceOriginStr=replaceOriginStr;
    }

    @Override
    public String toString() {
        return "SensitiveInfo{" +
                "startIndex=" + startIndex +
                ", endIndex=" + endIndex +
                ", extendTex='" + extendText + '\'' +
                ", replaceTagStr='" + replaceTagStr + '\'' +
                ", replaceOriginStr='" + replaceOriginStr + '\'' +
                '}';
    }
}
