/*
 * Builds a country calling-code picker with a "default" section from one string array, followed by
 * sections grouped by first character from another, and returns the tapped area to the caller.
 * Each entry is a colon-separated string split into code, countryCode, country and firstChar, and
 * entries without exactly four parts are skipped. The adapter gets a flat list that mixes title
 * rows and area rows. Tapping an area row finishes the activity with RESULT_OK and the Area in the
 * "tag" extra.
 */
package base.auth.library.mobile;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.auth.model.Area;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.game.friends.android.R;

public abstract class PhoneBaseAuthAreaSelectActivity extends PhoneBaseAuthActivity {

    private RecyclerView recyclerView;
    private AreaCodeAdapter adapter;
    private List<Area> areas;
    private String phoneAuthTag;

    /**
     * 获取列表项的布局资源 ID（由子类实现）
     *
     * @return 获取列表项的布局标识
     */
    public abstract int getItemLayoutId();

    /**
     * Trims whitespace from the given string if it is not blank.
     * <p>
     * If the input string is not blank (i.e., not empty or whitespace),
     * this method returns a new string with leading and trailing whitespace removed.
     * Otherwise, it returns the original string unchanged.
     * </p>
     *
     * @param value the string to trim, may be null or blank
     * @return the trimmed string if not blank; otherwise, the original string
     */
    private String trimIfNotEmpty(String value) {
        return ObjectUtils.isNotBlank(value) ? value.trim() : value;
    }

    @Override
    protected void initViews() {
        // The caller's PHONE_AUTH_TAG extra is handed to the adapter, and a missing or blank value
        // falls back to "SA".
        phoneAuthTag = getIntent().getStringExtra("PHONE_AUTH_TAG");
        if (ObjectUtils.isBlank(phoneAuthTag)) {
            phoneAuthTag = "SA";
        }
        recyclerView = (RecyclerView) findViewById(R.id.id_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AreaCodeAdapter(this, getItemLayoutId(), phoneAuthTag, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAreaClick(v);
            }
        });
        recyclerView.setAdapter(adapter);

        areas = new ArrayList<>();
        String[] defaultCountryCodes = ResUtils.getStringArray2(R.array.phone_country_codes_default);
        String[] countryCodes = ResUtils.getStringArray2(R.array.phone_country_codes);
        // The default section opens with a title row whose firstChar holds the section label
        // instead of a letter.
        Area defaultArea = new Area();
        defaultArea.isTitle = true;
        defaultArea.firstChar = ResUtils.getStringOrEmpty(R.string.string_mobile_area_default_desc);
        areas.add(defaultArea);
        for (String str : defaultCountryCodes) {
            String[] codes = str.split(":");
            // Field order is code, countryCode, country, firstChar; for example, a four-part
            // string "a:b:c:d" yields code "a" and firstChar "d".
            if (codes.length == 4) {
                Area area = new Area();
                area.isTitle = false;
                area.code = codes[0];
                area.countryCode = codes[1];
                area.country = codes[2];
                area.firstChar = trimIfNotEmpty(codes[3]);
                areas.add(area);
            }
        }
        // HashMap keeps no order, so the title array below decides the section order; within a
        // group, areas keep their order from the resource array.
        Map<String, List<Area>> sortAreas = new HashMap<>();
        for (String str : countryCodes) {
            String[] codes = str.split(":");
            if (codes.length == 4) {
                Area area = new Area();
                area.isTitle = false;
                area.code = codes[0];
                area.countryCode = codes[1];
                area.country = codes[2];
                area.firstChar = trimIfNotEmpty(codes[3]);
                List<Area> list = sortAreas.get(area.firstChar);
                if (ObjectUtils.isEmptyCollection(list)) {
                    list = new ArrayList<>();
                }
                list.add(area);
                sortAreas.put(area.firstChar, list);
            }
        }
        // Only titles listed in phone_country_title that have at least one area produce a section,
        // and areas whose firstChar matches no listed title are left out of the list.
        String[] countryTitles = ResUtils.getStringArray2(R.array.phone_country_title);
        for (String title : countryTitles) {
            List<Area> linkedList = sortAreas.get(title);
            if (ObjectUtils.isNotEmptyCollection(linkedList)) {
                Area titleArea = new Area();
                titleArea.isTitle = true;
                titleArea.firstChar = title;
                areas.add(titleArea);
                areas.addAll(linkedList);
            }
        }
        adapter.setData(areas);
    }

    private void onAreaClick(View v) {
        // Title rows carry no code, so clicks on them, or on views without an Area tag, are
        // ignored.
        Area tag = (Area) v.getTag(R.id.info_tag);
        if (ObjectUtils.isNotNull(tag) && !tag.isTitle) {
            Intent intent = new Intent();
            intent.putExtra("tag", tag);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


}
