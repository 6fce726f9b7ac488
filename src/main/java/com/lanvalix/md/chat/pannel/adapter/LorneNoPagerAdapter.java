/*
 * Supplies LorneNoPagerFragment pages through FragmentStatePagerAdapter, with a count of one page.
 * getItem turns a position into a string key and returns the fragment cached in the map for that
 * key, creating and storing one only on the first request. instantiateItem reads a private
 * Fragment field through reflection to set a class loader on the saved-state bundle, and it logs
 * any failure.
 */
package com.lanvalix.md.chat.pannel.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.md.chat.pannel.lorneno.LorneNoPagerFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class LorneNoPagerAdapter extends FragmentStatePagerAdapter {
private Map<String, Fragment> fragments = new HashMap<>();
public LorneNoPagerAdapter(FragmentManager fm) {
        super(fm);
        }
private Fragment getOrCreateFragment(String pageKey, int pagePosition) {
        Fragment fragment = getCachedFragment(pageKey);
        if (ObjectUtils.isNull(fragment)) {
        fragment = LorneNoPagerFragment.newInstance(pagePosition);
        fragments.put(pageKey, fragment);
        }
        return fragment;
        }
@Override
public Fragment getItem(int position) {
        // For example, position 0 gives "page-0". Since getCount returns 1, this is the only key
        // that is ever built.
        String key = "page-" + position;
        return getOrCreateFragment(key, position);
        }
@Override
public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Give the fragment's saved state bundle a class loader that can unparcel its contents
        try {
        // This depends on that private field name. If the lookup or access fails, the exception is
        // logged and the fragment from the superclass is still returned.
        Field f = Fragment.class.getDeclaredField("mSavedFragmentState");
        f.setAccessible(true);
        Bundle savedFragmentState = (Bundle) f.get(fragment);
        if (savedFragmentState != null) {
        savedFragmentState.setClassLoader(Fragment.class.getClassLoader());
        }
        }
        catch (Exception e) {
        AppLogger.e(e);
        }
        return fragment;
        }
        // Saved page state is deliberately not restored
        @Override
public void restoreState(Parcelable state, ClassLoader loader) {
        }
private Fragment getCachedFragment(String pageKey) {
        // An absent key yields null, which makes getOrCreateFragment create and cache a new
        // fragment.
        if (fragments.containsKey(pageKey)) {
        return fragments.get(pageKey);
        }
        return null;
        }
@Override
public int getCount() {
        return 1;
        }
}
