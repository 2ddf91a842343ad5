/*
 * Holds the loaded area list, a config and a listener, and builds a fresh dialog on every
 * showCityPicker call. The three NumberPickers cascade: the index on one wheel picks the list
 * shown on the next, and changing a wheel resets the wheels below it to their first entry. The
 * loaded list is kept for the object's life, so init after a successful load only swaps the
 * context. On confirm, the wheel values index straight into that list.
 */
package com.weltania.zmdialect.base.utils.AddressUtil.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.zmdialect.R;
import com.weltania.zmdialect.base.utils.AddressUtil.CityConfig;
import com.weltania.zmdialect.base.utils.AddressUtil.Interface.OnCityItemClickListener;
import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Province / city / district picker: init() reads the area data shipped in the app's assets (it may
 * run off the main thread), showCityPicker() opens a bottom dialog with three wheels that starts on
 * the configured names, and the listener gets the confirmed district or the cancel.
 */
public class CityPickerView {

    /** The area data in src/main/assets: provinces with their cities and districts and codes. */
    public static final String AREA_DATA_FILE = "area_data.json";

    /**
     * volatile because init may run on another thread. The list is replaced whole and never
     * changed in place, so readers see either the empty list or the full one.
     */
    private volatile Context context;
    private volatile List<ProvinceBean> provinces = Collections.emptyList();
    /**
     * Starts as an empty-name config, so without setConfig the wheels start at index 0.
     */
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
        // Loads only while the list is empty, and a failed read leaves it empty, so the next init
        // tries again.
        if (provinces.isEmpty()) {
            provinces = readAreaData(context);
        }
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        // Reads the field once, so every listener below works on the same list even if init
        // replaces the field later.
        final List<ProvinceBean> data = provinces;
        // With no context or no data there is nothing to show: the call returns quietly and the
        // listener hears nothing.
        if (context == null || data.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_city_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width makes the dialog sit along the bottom edge of the
            // screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final NumberPicker npProvince = dialog.findViewById(R.id.np_province);
        final NumberPicker npCity = dialog.findViewById(R.id.np_city);
        final NumberPicker npDistrict = dialog.findViewById(R.id.np_district);

        // Default names are resolved top-down: the province index decides which cities are
        // searched for the city name. A city name that belongs to another province is therefore
        // not found, and the city wheel starts at 0.
        final int provinceIndex = indexOf(names(data), config.getDefaultProvinceName());
        fill(npProvince, names(data), provinceIndex);
        final List<ProvinceBean.CityBean> cities = data.get(provinceIndex).cityList;
        final int cityIndex = indexOf(names(cities), config.getDefaultCityName());
        fill(npCity, names(cities), cityIndex);
        List<ProvinceBean.CityBean.DistrictBean> districts = cities.get(cityIndex).districtList;
        fill(npDistrict, names(districts), indexOf(names(districts), config.getDefaultDistrict()));

        npProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // On a province change, the city wheel gets the new province's cities and the
                // district wheel gets its first city's districts, both at index 0.
                List<ProvinceBean.CityBean> cityList = data.get(newVal).cityList;
                fill(npCity, names(cityList), 0);
                fill(npDistrict, names(cityList.get(0).districtList), 0);
            }
        });
        npCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reads the province wheel's current value to know which city list newVal belongs
                // to.
                List<ProvinceBean.CityBean> cityList = data.get(npProvince.getValue()).cityList;
                fill(npDistrict, names(cityList.get(newVal).districtList), 0);
            }
        });

        TextView tvConfirm = dialog.findViewById(R.id.tv_city_picker_confirm);
        try {
            tvConfirm.setTextColor(Color.parseColor(config.getConfirmTextColor()));
        } catch (IllegalArgumentException e) {
            // a colour the parser does not know keeps the layout's colour
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel values are indexes into the lists passed to fill, so they map straight
                // onto the data.
                ProvinceBean province = data.get(npProvince.getValue());
                ProvinceBean.CityBean city = province.cityList.get(npCity.getValue());
                ProvinceBean.CityBean.DistrictBean district = city.districtList.get(npDistrict.getValue());
                // Dismissed rather than cancelled, so onCancel is not also called after a confirm.
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(province, city, district);
                }
            }
        });
        dialog.findViewById(R.id.tv_city_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the OnCancelListener below runs and the listener
                // hears onCancel.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.show();
    }

    private static List<ProvinceBean> readAreaData(Context context) {
        // try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (Reader reader = new InputStreamReader(context.getAssets().open(AREA_DATA_FILE), StandardCharsets.UTF_8)) {
            List<ProvinceBean> list = new Gson().fromJson(reader, new TypeToken<List<ProvinceBean>>() {
            }.getType());
            // Gson returns null for an empty file. That becomes an empty list so callers can test
            // isEmpty.
            return list == null ? Collections.<ProvinceBean>emptyList() : list;
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    private static String[] names(List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            // Wheel labels come from each bean's toString, so that text is what the user sees and
            // what indexOf compares with the config names.
            names[i] = String.valueOf(items.get(i));
        }
        return names;
    }

    private static int indexOf(String[] names, String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return i;
                }
            }
        }
        // Returns 0 for an empty name and for a name not found, so the wheel falls back to its
        // first entry.
        return 0;
    }

    private static void fill(NumberPicker picker, String[] names, int value) {
        // the old names go first, so that a shorter list never meets a larger max value
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Three names give the range 0 to 2, the same indexes the listeners use to read the lists.
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        // With wrapping off, scrolling stops at the ends instead of jumping from the last entry to
        // the first.
        picker.setWrapSelectorWheel(false);
    }
}
