/*
 * Builds the chat emoji panel. It applies the emoji theme, stores the send listener in the shared
 * singleton, attaches a paster pager adapter to the pager and links the indicator to it. The pack
 * list is the same two smiley packs either way. With tabs it is loaded synchronously; otherwise
 * RxJava loads it on an I/O thread and binds it back on the main thread. The listener stays set
 * until onActivityDestory clears it.
 */
package widget.emoji.ui;

import androidx.fragment.app.FragmentActivity;

import com.game.friends.android.R;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.SmilyService;

import java.util.ArrayList;
import java.util.List;

public enum  EmojiPannel {
    INSTANCE;

    private void bindSendListener(PasterItemSendListener listener) {
        BaseEmojiPanel.INSTANCE.setPasterItemSendListener(listener);
    }

    /**
     * Triggers the smiley data load, then returns exactly two static packs; the food pack uses a
     * drawable resource as its tab icon.
     */
    private List<PasterPackItem> loadPasterPacks() {
        SmilyService.loadSmilyData();
        List<PasterPackItem> list = new ArrayList<>();
        list.add(new PasterPackItem("SMILEY_PACK", "", PasterType.PASTER_STATIC, R.drawable.ic_chat_emoji));
        list.add(new PasterPackItem("SMILEY_PACK_FOOD", "", PasterType.PASTER_STATIC, R.drawable.game_emoji_1f95e));
        return list;
    }

    /**
     * Short form with tabs off, so the packs are loaded off the main thread.
     */
    public void createChatEmojiPannel(FragmentActivity activity, PasterItemSendListener sendListener,ParentViewPager pager, EmojiPannelIndicator indicator) {
        createChatEmojiPannel(activity,sendListener,false,pager,indicator);
    }

    public PasterItemSendListener getPasterItemSendListener(){
        return BaseEmojiPanel.INSTANCE.getPasterItemSendListener();
    }

    public void onActivityDestory(){
        BaseEmojiPanel.INSTANCE.onActivityDestory();
    }

    public void createChatEmojiPannel(FragmentActivity activity, PasterItemSendListener sendListener,
                                      boolean showTabs, ParentViewPager pager,EmojiPannelIndicator indicator) {
        activity.setTheme(R.style.ThemeEmoji);
        bindSendListener(sendListener);
        final PasterPagerAdapter pasterAdapter = new PasterPagerAdapter(activity.getSupportFragmentManager(), true);
        // The pager gets its adapter before the indicator is linked, so the sync inside
        // setViewPager finds a TabProvider; with zero packs at that point, bindPagerAdapter
        // selects nothing yet.
        pager.setAdapter(pasterAdapter);
        indicator.setViewPager(pager);
        if (showTabs) {
            List<PasterPackItem> list = loadPasterPacks();
            pasterAdapter.setPasterPacks(list);
            // With at least three packs, index 2 is preselected. bindPagerAdapter clamps any index
            // past the end to count - 1, e.g. 2 with two packs becomes 1.
            if(list.size()>=3){
                indicator.setSelectItem(2);
            }
            indicator.bindPagerAdapter(pasterAdapter);
        } else {
            // load the packs asynchronously, then bind them to the indicator
            rx.Observable.just(Integer.valueOf(0))
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .observeOn(rx.schedulers.Schedulers.io())
                    .map(new rx.functions.Func1<Object, List<PasterPackItem>>() {
                        @Override
                        public List<PasterPackItem> call(Object o) {
                            return EmojiPannel.this.loadPasterPacks();
                        }
                    })
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.functions.Action1<List<PasterPackItem>>() {
                        @Override
                        public void call(List<PasterPackItem> pasterPacks) {
                            pasterAdapter.setPasterPacks(pasterPacks);
                            indicator.bindPagerAdapter(pasterAdapter);
                        }
                    });
        }
    }
}
