/*
 * Opens CityPickerView as a dialog over a plain activity. It checks which district the confirm
 * button reports to the listener, or that cancel is reported. open calls init, setConfig, the
 * listener and showCityPicker in that order, and returns the Result that collects the callback.
 * The cases are a configured province, city and district; an unknown province that falls back to
 * the first entries; a changed city that refills the districts; and cancelling.
 */
package com.weltania.zmdialect.base.utils.AddressUtil.citypickerview

import android.app.Activity
import android.os.Looper
import android.widget.NumberPicker
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.utils.AddressUtil.CityConfig
import com.weltania.zmdialect.base.utils.AddressUtil.Interface.OnCityItemClickListener
import com.weltania.zmdialect.data.main.isdialectguarder.ProvinceBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CityPickerViewTest {

    /**
     * Keeps only the district from onSelected, because the tests compare only its code.
     */
    private class Result : OnCityItemClickListener {
        var district: ProvinceBean.CityBean.DistrictBean? = null
        var cancelled = false
        override fun onSelected(province: ProvinceBean, city: ProvinceBean.CityBean, district: ProvinceBean.CityBean.DistrictBean) {
            this.district = district
        }

        override fun onCancel() {
            cancelled = true
        }
    }

    private fun open(config: CityConfig): Result {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picker = CityPickerView()
        picker.init(activity)
        picker.setConfig(config)
        val result = Result()
        picker.setOnCityItemClickListener(result)
        picker.showCityPicker()
        return result
    }

    @Test
    fun startsOnTheLocatedDistrictAndReportsItsCode() {
        val result = open(CityConfig.Builder().province("浙江省").city("杭州市").district("西湖区").build())
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_city_picker_confirm).performClick()
        assertEquals("330106", result.district!!.code)
    }

    @Test
    fun unknownNamesStartOnTheFirstEntriesAndACityChangeRefillsTheDistricts() {
        // A province name missing from the data leaves every wheel at index 0, so the first
        // district is reported.
        val result = open(CityConfig.Builder().province("火星省").build())
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.tv_city_picker_confirm).performClick()
        assertEquals("110101", result.district!!.code)
        val again = open(CityConfig.Builder().province("广东省").city("广州市").district("天河区").build())
        val next = ShadowDialog.getLatestDialog()
        val cities = next.findViewById<NumberPicker>(R.id.np_city)
        // Index 2 among this province's cities. The district wheel keeps its old entries until the
        // listener runs.
        cities.value = 2
        // NumberPicker tells its listener only about user scrolls, so the change is replayed
        val listener = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
            .get(cities) as NumberPicker.OnValueChangeListener
        // Replays a move from index 0 to 2, so the districts refill from that city and confirm
        // reports one of them instead of a district of 广州市.
        listener.onValueChange(cities, 0, 2)
        next.findViewById<android.view.View>(R.id.tv_city_picker_confirm).performClick()
        assertEquals("445102", again.district!!.code)
    }

    @Test
    fun cancelIsReported() {
        val result = open(CityConfig.Builder().build())
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_city_picker_cancel).performClick()
        // Idles the main looper so a posted cancel callback has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(result.cancelled)
    }
}
