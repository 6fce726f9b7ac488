package widget.ui.view;

import android.view.View;

/**
 * Click on the "use" button of a given Ramadan goods item; the goods id is kept for the handler.
 */
public abstract class RamadanUseClickListener implements View.OnClickListener {

    protected final long clickRamadanGoodsId;

    public RamadanUseClickListener(long goodsId) {
        this.clickRamadanGoodsId = goodsId;
    }
}
