/*
 * Shows three linked wheels for province, city and area, filled from a JSON asset that is read
 * once in the constructor. Turning the province wheel refills the city names and resets the city
 * wheel to its first entry, which in turn refills the areas. Turning the city wheel refills only
 * the areas. The confirm button passes the three selected names to the listener and closes the
 * window.
 */
package com.selrotix.saxl.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrotix.saxl.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择省、市、区的弹窗。数据来自 assets/address.json：
 * [{"name": 省, "city": [{"name": 市, "area": [区, ...]}, ...]}, ...]
 */
public class ChangeAddressPopwindow extends PopupWindow {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    private final WheelView wvProvince;
    private final WheelView wvCity;
    private final WheelView wvArea;
    private final AddressTextAdapter provinceAdapter;
    private final AddressTextAdapter cityAdapter;
    private final AddressTextAdapter areaAdapter;
    /**
     * Whole parsed asset, kept so the city and area lists can be rebuilt on every wheel change.
     */
    private JSONArray provinces;
    private OnAddressCListener onAddressCListener;

    public ChangeAddressPopwindow(Context context) {
        super(context);
        // Inflated with a null parent because a PopupWindow supplies its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_address, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the window itself receives key and touch input.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setAnimationStyle(R.style.popup_window_anim);
        wvProvince = (WheelView) view.findViewById(R.id.wv_province);
        wvCity = (WheelView) view.findViewById(R.id.wv_city);
        wvArea = (WheelView) view.findViewById(R.id.wv_area);
        try {
            provinces = new JSONArray(readAsset(context, "address.json"));
        } catch (JSONException | IOException e) {
            // A missing or malformed file leaves an empty array, so every wheel starts with no
            // entries instead of throwing.
            provinces = new JSONArray();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < provinces.length(); i++) {
            names.add(provinces.optJSONObject(i).optString("name"));
        }
        provinceAdapter = new AddressTextAdapter(context, names);
        cityAdapter = new AddressTextAdapter(context, new ArrayList<String>());
        areaAdapter = new AddressTextAdapter(context, new ArrayList<String>());
        wvProvince.setViewAdapter(provinceAdapter);
        wvCity.setViewAdapter(cityAdapter);
        wvArea.setViewAdapter(areaAdapter);
        // Called once before the listeners are attached, so the city and area wheels show the
        // first province's data from the start.
        fillCities();
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillCities();
            }
        });
        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillAreas();
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports nothing when the area list is empty, for example when the chosen city
                // has no areas, but still closes the window.
                if (onAddressCListener != null && areaAdapter.getItemsCount() > 0) {
                    onAddressCListener.onClick(provinceAdapter.getItemText(wvProvince.getCurrentItem()),
                            cityAdapter.getItemText(wvCity.getCurrentItem()),
                            areaAdapter.getItemText(wvArea.getCurrentItem()));
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static String readAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes once after all bytes are gathered, so a multibyte character split across two
            // 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private JSONArray cities() {
        // optJSONObject returns null for an index outside the array, which this turns into an
        // empty city list.
        JSONObject province = provinces.optJSONObject(wvProvince.getCurrentItem());
        return province == null ? new JSONArray() : province.optJSONArray("city");
    }

    private void fillCities() {
        JSONArray cities = cities();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.length(); i++) {
            names.add(cities.optJSONObject(i).optString("name"));
        }
        cityAdapter.setItems(names);
        // Resets to the first city so the index never points past a shorter new list; fillAreas
        // then reads that city.
        wvCity.setCurrentItem(0);
        fillAreas();
    }

    private void fillAreas() {
        // Re-reads the current province's cities instead of caching them, so the lookup follows
        // the province wheel.
        JSONObject city = cities().optJSONObject(wvCity.getCurrentItem());
        JSONArray areas = city == null ? new JSONArray() : city.optJSONArray("area");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < areas.length(); i++) {
            // Areas are plain strings, not objects with a name key like provinces and cities.
            names.add(areas.optString(i));
        }
        areaAdapter.setItems(names);
        wvArea.setCurrentItem(0);
    }

    /**
     * 显示为已选的地址；找不到的一级保持当前选择。
     */
    public void setAddress(String province, String city, String area) {
        // Each lookup searches whatever the next adapter holds at that moment, so the city is
        // found only if the province change has already refilled cityAdapter.
        wvProvince.setCurrentItem(indexOf(provinceAdapter, province));
        wvCity.setCurrentItem(indexOf(cityAdapter, city));
        wvArea.setCurrentItem(indexOf(areaAdapter, area));
    }

    private static int indexOf(AddressTextAdapter adapter, String name) {
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            if (adapter.getItemText(i).equals(name)) {
                return i;
            }
        }
        // -1 means no row matched; equals is exact, so a name spelled differently or a null name
        // never matches.
        return -1;
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }
}
