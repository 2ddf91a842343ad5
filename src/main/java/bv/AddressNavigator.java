/*
 * Opens a new CityPickerView on every call and writes the chosen area into the calling Activity's
 * address field. The picker loads its area data in init before it is shown. The selection callback
 * looks the field up by id when the user confirms, so the Activity's layout must contain
 * R.id.etAddress at that moment.
 */
package bv;

import android.app.Activity;
import android.widget.EditText;

import com.weltania.zmdialect.R;
import com.weltania.zmdialect.base.utils.AddressUtil.CityConfig;
import com.weltania.zmdialect.base.utils.AddressUtil.Interface.OnCityItemClickListener;
import com.weltania.zmdialect.base.utils.AddressUtil.citypickerview.CityPickerView;
import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean;

/**
 * 收货地址的地区选择：弹出省市区选择器，选好后页面的地址输入框（R.id.etAddress）换成“省 市 区 ”，
 * 用户接着填详细地址
 */
public class AddressNavigator {
    private static final AddressNavigator INSTANCE = new AddressNavigator();

    public static AddressNavigator get() {
        return INSTANCE;
    }

    public void openAddressSelect(final Activity activity) {
        CityPickerView picker = new CityPickerView();
        // A new picker always starts empty, so init reads the area data here on the calling
        // thread. Without that data showCityPicker returns without showing anything.
        picker.init(activity);
        picker.setConfig(new CityConfig.Builder().build());
        picker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, ProvinceBean.CityBean city, ProvinceBean.CityBean.DistrictBean district) {
                EditText etAddress = activity.findViewById(R.id.etAddress);
                StringBuilder area = new StringBuilder();
                if (province != null) area.append(province.name).append(' ');
                if (city != null) area.append(city.name).append(' ');
                // Each part is followed by a space, so a full pick gives three names and a
                // trailing space, ready for the street address to be typed after it.
                if (district != null) area.append(district.name).append(' ');
                etAddress.setText(area);
                // Moves the cursor to the end so typing continues after the area.
                etAddress.setSelection(etAddress.length());
            }

            // Cancelling leaves the field as it was.
            @Override
            public void onCancel() {
            }
        });
        picker.showCityPicker();
    }
}
