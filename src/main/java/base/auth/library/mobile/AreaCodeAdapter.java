/*
 * Lists phone area codes in a RecyclerView whose rows are either letter headers or country
 * entries, all inflated from one layout. Each row's click goes to the listener passed in, which
 * can read the row's Area from the R.id.info_tag tag. The code matching selectedCode, which is
 * fixed at construction, is drawn in bold and marked selected.
 */
package base.auth.library.mobile;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.auth.model.Area;

import app.util.ObjectUtils;

import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import com.game.friends.android.R;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class AreaCodeAdapter extends BaseRecyclerAdapter<AreaCodeAdapter.AreaViewHolder, Area> {
    private int layoutId;
    private String selectedCode;
    private View.OnClickListener itemClickListener;

    /**
     * layoutId must contain the header, code item and divider views that AreaViewHolder looks up;
     * selectedCode may be null or blank, and then no row is marked.
     */
    public AreaCodeAdapter(Context context, int layoutId, String selectedCode, View.OnClickListener itemClickListener) {
        super(context);
        this.layoutId = layoutId;
        this.selectedCode = selectedCode;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(AreaViewHolder holder, int position) {
        // The same holder is rebound to header and entry rows in turn, so bind must reset every
        // view state it touches.
        Area area = getItem(position);
        holder.bind(area, selectedCode);
    }

    @Override
    public AreaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(layoutId, parent);

        return new AreaViewHolder(view);
    }


    /**
     * Holds one inflated row, which has both a header part and an entry part; bind shows only the
     * part the item needs.
     */
    protected class AreaViewHolder extends RecyclerView.ViewHolder {
        private View codeItemView,dividerView;
        private TextView firstCharView;
        private TextView countryView;
        private TextView codeView;

        public AreaViewHolder(View rootView) {
            super(rootView);

            codeItemView = rootView.findViewById(R.id.id_area_code_item_view);
            firstCharView = (TextView) rootView.findViewById(R.id.id_area_first_char_tv);
            countryView = (TextView) rootView.findViewById(R.id.id_area_country_tv);
            codeView = (TextView) rootView.findViewById(R.id.id_area_code_tv);
            dividerView = rootView.findViewById(R.id.id_phone_area_item_line_view);
        }

        public void bind(Area area, String selectedCode) {
            // The Area is stored as a tag so the single shared listener can tell which row was
            // clicked.
            codeItemView.setTag(R.id.info_tag,area);
            codeItemView.setOnClickListener(itemClickListener);
            // Header rows show only the first-letter text and hide the code row and divider, so
            // the code row, and its listener, is not visible there.
            if(area.isTitle){
                ViewVisibleUtils.setVisibleGone(dividerView,false);
                ViewVisibleUtils.setVisibleGone(firstCharView,true);
                ViewVisibleUtils.setVisibleGone(codeItemView,false);

                TextViewUtils.setText(firstCharView, area.firstChar);
            }else{
                ViewVisibleUtils.setVisibleGone(dividerView,true);
                ViewVisibleUtils.setVisibleGone(firstCharView,false);
                ViewVisibleUtils.setVisibleGone(codeItemView,true);

                TextViewUtils.setText(countryView,area.country);
                // The dial code is prefixed here, so "86" is shown as "+86".
                TextViewUtils.setText(codeView, "+" + area.code);

                boolean selected = isSameCountryCode(area.countryCode, selectedCode);
                ViewUtil.setSelect(countryView,selected);
                // Both bold and normal are set on every bind, so a recycled row that was once
                // selected does not stay bold.
                countryView.setTypeface(Typeface.defaultFromStyle(selected?Typeface.BOLD:Typeface.NORMAL));
            }

        }

        /**
         * Compares without case, so "cn" matches "CN"; if either side is null or blank the result
         * is false.
         */
        private boolean isSameCountryCode(String areaCode, String selCode) {
            if (ObjectUtils.isNotBlank(areaCode) && ObjectUtils.isNotBlank(selCode)) {
                return areaCode.equalsIgnoreCase(selCode);
            }
            return false;
        }

    }

}
