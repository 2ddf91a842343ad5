/*
 * Steps a reading-time reward through the levels 5, 10, 30 and 60 minutes. getReadTimeInfo builds
 * the title and reward text for the level just reached, then stores the next target and level in
 * CalendarApp. controlDialog shows a tip only at the five-minute mark while the level is still
 * "5".
 */
package app.util

import android.content.Context
import app.dialog.ReadTimeTipDialog
import com.weltania.zmdialect.CalendarApp

object ReadTimeUtils {
    fun getReadTimeInfo(currentTimeLevel: String, lotteryNumber: String): Array<String> {
        var title = ""
        var reward = ""
        // Each branch stores the next target in seconds and the next level, so "10" gives 1800 and
        // "30". After "60", the target becomes 0 and the level empty. Any other level returns two
        // empty strings and stores nothing.
        when (currentTimeLevel) {
            "5" -> {
                reward = "获得$lotteryNumber${"次抽奖机会"}"
                title = "阅读满${currentTimeLevel}分钟"
                CalendarApp.setReadTimeTarget(10L * 60L)
                CalendarApp.setCurrentTimeLevel("10")
            }
            "10" -> {
                reward = "获得$lotteryNumber${"次抽奖机会"}"
                title = "阅读满${currentTimeLevel}分钟"
                CalendarApp.setReadTimeTarget(30L * 60L)
                CalendarApp.setCurrentTimeLevel("30")
            }
            "30" -> {
                reward = "获得$lotteryNumber${"次抽奖机会"}"
                title = "阅读满${currentTimeLevel}分钟"
                CalendarApp.setReadTimeTarget(60L * 60L)
                CalendarApp.setCurrentTimeLevel("60")
            }
            "60" -> {
                reward = "获得$lotteryNumber${"次抽奖机会"}"
                title = "阅读满${currentTimeLevel}分钟"
                CalendarApp.setReadTimeTarget(0L)

                CalendarApp.setCurrentTimeLevel("")
            }
        }
        return arrayOf(title, reward)

    }

    fun controlDialog(context: Context,time:Long){
        // time is in seconds, so 5L * 60L is 300. Once getReadTimeInfo has moved the level past
        // "5", this check fails.
        if(time == 5L * 60L&& CalendarApp.getCurrentTimeLevel()== "5"){
            ReadTimeTipDialog(context, "5分钟后，可获得1次抽奖机会").show()
        }


    }



}
