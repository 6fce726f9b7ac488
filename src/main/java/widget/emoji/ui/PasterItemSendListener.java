/*
 * Callback that receives the paster item the user picks in the panel.
 */
package widget.emoji.ui;

import com.lanvalix.model.emoji.PasterItem;

public interface PasterItemSendListener {
     void onPasterItemSelected(PasterItem pasterItem);
}
