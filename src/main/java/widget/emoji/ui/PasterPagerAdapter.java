/*
 * Supplies one fragment per paster pack to the emoji pager and draws each pack's tab icon for the
 * indicator. Fragments are memoised per pack id in a map that setPasterPacks clears.
 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager rebuild its
 * pages. Tab drawing depends on showTabs: when it is false, every tab is hidden but still takes up
 * space.
 */
package widget.emoji.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.image.loader.ImageLoader;
import com.lanvalix.imageloader.ThumbImageLoader;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.emoji.PasterType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.emoji.ui.paster.PasterLoaderFragment;
import widget.emoji.ui.paster.PasterPackFragmentFactory;
import widget.emoji.ui.smiley.SmileyFragmentFactory;

public class PasterPagerAdapter extends FragmentStatePagerAdapter implements TabProvider {

	List<PasterPackItem> pasterPacks = new ArrayList<>();

	private boolean showTabs = false;

	private Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

	public PasterPagerAdapter(FragmentManager fm,boolean showTabs) {
		super(fm);
		this.showTabs = showTabs;
	}

	/**
	 * Copies into the adapter's own list, so later changes to the caller's list do not show up
	 * here.
	 */
	public void setPasterPacks(List<PasterPackItem> pasterPacks) {
		this.pasterPacks.clear();
		this.pasterPacks.addAll(pasterPacks);
		fragmentCache.clear();
		notifyDataSetChanged();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public int getCount() {
		return pasterPacks.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int index) {
		return fragmentFor(pasterPacks.get(index));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Any failure of the reflective access is logged, and the fragment is returned anyway.
		Object f = super.instantiateItem(container, position);
		try {
			// make the fragment's saved state use the fragment class loader.
			Field savedFragmentState = Fragment.class.getDeclaredField("mSavedFragmentState");
			savedFragmentState.setAccessible(true);
			Bundle fs = (Bundle) savedFragmentState.get(f);
			if (fs != null) {
				fs.setClassLoader(Fragment.class.getClassLoader());
			}
		} catch (Exception e) {
			AppLogger.e(e);
		}

		return f;
	}

	@Override
	public void bindTab(int position, EmojiPannelIndicator.TabView tabView) {
		if (!showTabs) {
			// Uses INVISIBLE rather than GONE, so the strip keeps each tab's slot.
			tabView.setVisibility(View.INVISIBLE);
			return;
		} else {
			tabView.setVisibility(View.VISIBLE);
		}

		PasterPackItem item = pasterPacks.get(position);
		String cover = item.pasterTabCover;
		// Icon order: a non-blank cover goes to the sticker cover loader; otherwise a non-zero
		// drawable resource is shown; otherwise a fixed cover id is used.
		if (ObjectUtils.isBlank(cover)) {
			if (item.drawResId != 0) {
				ImageLoader.displayDrawable(item.drawResId, tabView.icon);
			} else {
				ThumbImageLoader.displayStickerCover(tabView.icon, "458042603995586568");
			}
		} else {
			ThumbImageLoader.displayStickerCover(tabView.icon, cover);
		}
	}

	/**
	 * Both built-in smiley packs get a smiley fragment with a fixed argument (8 and 2). Load-type
	 * packs are cached under the id plus "ed", so they never share a slot with a same-id pack
	 * fragment. All other packs get a pack fragment. Each fragment is created once per key until
	 * setPasterPacks clears the cache.
	 */
	private Fragment fragmentFor(PasterPackItem item) {
		Fragment f = null;
		final String packId = item.pasterPackId;
		if (packId.equals("SMILEY_PACK")) {
			f = cachedFragment(packId);
			if (ObjectUtils.isNull(f)) {
				f = SmileyFragmentFactory.newInstance(8);
				fragmentCache.put(packId, f);
			}
		} else if (packId.equals("SMILEY_PACK_FOOD")) {
			f = cachedFragment(packId);
			if (ObjectUtils.isNull(f)) {
				f = SmileyFragmentFactory.newInstance(2);
				fragmentCache.put(packId, f);
			}
		} else if (PasterType.PASTER_LOAD == item.pasterType) {
			f = cachedFragment(packId + "ed");
			if (ObjectUtils.isNull(f)) {
				f = PasterLoaderFragment.newInstance(item.pasterPackId);
				fragmentCache.put(packId + "ed", f);
			}
		} else {
			f = cachedFragment(packId);
			if (ObjectUtils.isNull(f)) {
				f = PasterPackFragmentFactory.newInstance(item.pasterPackId);
				fragmentCache.put(packId, f);
			}
		}
		return f;
	}

	private Fragment cachedFragment(final String packId) {
		// Returns null for an unknown id, which makes the caller create and store a new fragment.
		return fragmentCache.containsKey(packId) ? fragmentCache.get(packId) : null;
	}
}
