/*
 * Hosts ConvertRecordFragment and LotteryRecordFragment in a ViewPager in that order, so page 0 is
 * the conversion record and page 1 the lottery record. Everything is wired in init, and logic is
 * empty. The two-way sync between tab and page cannot loop, because RadioGroup.check on the
 * already checked id and setting the page already shown do not call their listeners again.
 */
package com.weltania.zmdialect.personal.activity.present

import android.support.v4.view.ViewPager
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.main.homepage.adapter.PersonalPagerAdapter
import kotlinx.android.synthetic.main.activity_convert_record.*

/**
 * 奖品记录：兑奖记录和中奖记录两页
 */
class ConvertRecordActivity : BaseActivity() {

    override fun resLayout(): Int {
        return R.layout.activity_convert_record
    }

    override fun init() {
        ivBack.setOnClickListener { finish() }
        viewPager.adapter = PersonalPagerAdapter(supportFragmentManager, listOf(ConvertRecordFragment(), LotteryRecordFragment()))
        // The tabs and the pages follow each other: a tab tap turns the page, a swipe checks the tab.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewPager.currentItem = if (checkedId == R.id.radioConvertRecord) 0 else 1
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                radioGroup.check(if (position == 0) R.id.radioConvertRecord else R.id.radioLotteryRecord)
            }
        })
    }

    override fun logic() {
    }
}
