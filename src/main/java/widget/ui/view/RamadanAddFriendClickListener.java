package widget.ui.view;

import android.view.View;

/**
 * Click on "add friend" for a Ramadan goods item; keeps the goods id and the giver's uid.
 */
public abstract class RamadanAddFriendClickListener implements View.OnClickListener {

    protected final long clickRamadanGoodsId;
    protected final long clickToUid;

    public RamadanAddFriendClickListener(long goodsId, long toUid) {
        this.clickRamadanGoodsId = goodsId;
        this.clickToUid = toUid;
    }
}
