package widget.emoji.ui.event;

/**
 * Posted on the event bus when a smiley is picked in the emoji panel.
 */
public class EmojiSelectEvent {

    public final String smily;

    public EmojiSelectEvent(String smily) {
        this.smily = smily;
    }
}
