/*
 * The callback pair for CityPickerView: onSelected runs after the dialog is dismissed on confirm,
 * and onCancel runs whenever the dialog is cancelled, including by its cancel text.
 */
package com.weltania.zmdialect.base.utils.AddressUtil.Interface;

import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean;

/**
 * What the city picker reports: the province, city and district confirmed, or a cancel.
 */
public interface OnCityItemClickListener {

    void onSelected(ProvinceBean province, ProvinceBean.CityBean city, ProvinceBean.CityBean.DistrictBean district);

    void onCancel();
}
