package widget.emoji.ui;

/**
 * Pager adapter that also draws the indicator tab of each page.
 */
public interface TabProvider {

    int getCount();

    void bindTab(int position, EmojiPannelIndicator.TabView tabView);
}
