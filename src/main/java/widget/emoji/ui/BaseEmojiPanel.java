/*
 * Keeps one process-wide send listener in an enum singleton, so panel code can set it, read it,
 * and clear it when the activity is destroyed.
 */
package widget.emoji.ui;

public enum  BaseEmojiPanel {
    INSTANCE;

    private PasterItemSendListener pasterItemSendListener;

    public PasterItemSendListener getPasterItemSendListener() {
        return pasterItemSendListener;
    }

    public void onActivityDestory() {
        pasterItemSendListener = null;
    }

    public void setPasterItemSendListener(PasterItemSendListener pasterItemSendListener){
        this.pasterItemSendListener = pasterItemSendListener;
    }
}
