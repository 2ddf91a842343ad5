/*
 * Builds a three-level province, city and district picker, loads its data, applies a default
 * configuration, attaches a selection and cancel listener, and then shows it.
 */
package com.weltania.zmdialect.base.utils.AddressUtil.utils;

import com.weltania.zmdialect.CalendarApp;
import com.weltania.zmdialect.base.utils.AddressUtil.CityConfig;
import com.weltania.zmdialect.base.utils.AddressUtil.Interface.OnCityItemClickListener;
import com.weltania.zmdialect.base.utils.AddressUtil.citypickerview.CityPickerView;
import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean;

public class AreaPickerUtil {
    public static void showPicker() {
        //三级联动效果
        CityPickerView picker = new CityPickerView();
        //预先加载仿iOS滚轮实现的全部数据
        picker.init(CalendarApp.context);
        //设置默认数据
        CityConfig cityConfig = new CityConfig.Builder().build();
        // The configuration and the listener are set before showCityPicker runs, so the picker
        // opens with them in place.
        picker.setConfig(cityConfig);

        //监听选择点击事件及返回结果
        picker.setOnCityItemClickListener(new OnCityItemClickListener() {
            // The callback receives the chosen province together with the city and district nested
            // inside it.
            @Override
            public void onSelected(ProvinceBean province, ProvinceBean.CityBean city, ProvinceBean.CityBean.DistrictBean district) {
                //返回结果
                //ProvinceBean 省份信息
                //CityBean     城市信息
                //DistrictBean 区县信息

            }

            @Override
            public void onCancel() {

            }
        });
        //显示
        picker.showCityPicker();
    }

}
