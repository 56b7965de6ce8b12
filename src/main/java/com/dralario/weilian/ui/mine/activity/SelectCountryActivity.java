/*
 * Shows a country picker built from a string resource array. initData parses the comma-separated
 * entries into CityCode items and puts copies of the first four at the top. It then groups the
 * whole list by letter, sorts the groups and inserts a String header whenever the letter changes.
 * The adapter draws CityCode and String items with different binders. Picking an item saves its
 * code in MMKV and returns it to the caller as the "code" extra.
 */
package com.dralario.weilian.ui.mine.activity;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.contact.adapter.SelectCountryInitialItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.SelectCountryItemViewBinder;
import com.dralario.weilian.ui.mine.model.CityCode;
import com.dralario.weilian.ui.mine.model.CityCodeGroup;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectCountryActivity extends BaseRecyclerViewActivity {
    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(ResourceUtils.getString(R.string.title_select_country));
        SelectCountryItemViewBinder itemViewBinder = new SelectCountryItemViewBinder();
        itemViewBinder.setOnItemClick((position, item) -> {
            // The choice is stored locally under key_country_code and also returned with RESULT_OK
            // before the screen closes.
            MMKVUtils.setString("key_country_code", item.getCode());
            Intent intent = new Intent();
            intent.putExtra("code", item.getCode());
            setResult(RESULT_OK, intent);
            finish();
        });
        SelectCountryInitialItemViewBinder selectCountryInitialItemViewBinder = new SelectCountryInitialItemViewBinder();
        // Items are drawn by type: CityCode rows use the clickable binder, and String items are
        // the letter headers.
        mAdapter.register(CityCode.class, itemViewBinder);
        mAdapter.register(String.class, selectCountryInitialItemViewBinder);

    }

    @Override
    protected void initData() {
        super.initData();
        List<CityCode> data = new ArrayList<>();
        String[] city_codes = ResourceUtils.getStringArray(R.array.cities_code);
        // Reads elements 0 and 1, so the array needs at least two entries.
        Log.d("城市code", city_codes[0] + "," + city_codes[1]);
        for (String city_code : city_codes) {
            String[] split = city_code.split(",");
            // Entries that do not split into exactly two parts are skipped.
            if (split.length == 2) {
                data.add(new CityCode(split[0], split[1]));
            }
        }
        // Copies the first four parsed entries to show before all groups; they also appear again
        // inside their groups. Fewer than four parsed entries makes subList throw.
        ArrayList<CityCode> localCountryData = new ArrayList<>(data.subList(0, 4));
        Log.d("城市code cityCodes", data.get(0).getName() + "——" + data.get(0).getCode());

        List<CityCodeGroup> cityCodeGroups = Utils.groupingCityCodes(data);
        //排序
        Collections.sort(cityCodeGroups, (o1, o2) -> {
            String firstChar1 = Utils.ToPinyinAndGetFirstChar(o1.getLetter());
            String firstChar2 = Utils.ToPinyinAndGetFirstChar(o2.getLetter());
            return firstChar1.compareTo(firstChar2);
        });
        Log.d("城市CityCodeGroup", cityCodeGroups.get(0).getLetter() + "——" + cityCodeGroups.get(0).getRelationList().get(0).getName());
        String letter = null;
        mItems.addAll(localCountryData);
        for (CityCodeGroup item : cityCodeGroups) {
            String current = item.getLetter();
            // A header is added only when the letter differs from the previous group's, e.g.
            // groups A, A, B give headers A and B.
            if (letter == null) {
                mItems.add(current);
                letter = current;
            } else {
                if (!letter.equals(current)) {
                    mItems.add(current);
                    letter = current;
                }
            }
            mItems.addAll(item.getRelationList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    /**
     * The list is built once from resources, so paging and refresh have nothing to do.
     */
    @Override
    protected void loadMore() {

    }

    @Override
    protected void refresh() {

    }
}
