package base.sys.activity;

/**
 * Base of the screens with a page toolbar. The page's sender tag for requests and results is
 * getActivityName(); back and the toolbar's navigation go through onPageBack().
 */
public abstract class BaseToolbarActivity extends BaseCommonToolbarActivity {

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    /**
     * Timer hook for screens that count down; does nothing unless overridden.
     */
    protected void onTimeEvent(long time) {
    }
}
