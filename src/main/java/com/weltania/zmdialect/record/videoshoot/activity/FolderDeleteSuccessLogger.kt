/*
 * A runnable singleton that writes a folder-deletion success line to the log.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import app.util.LogUtils

private object FolderDeleteSuccessLogger: Runnable {
    override fun run() {
        LogUtils.log("publishRecordAcitivity", "删除文件夹成功")
    }

}
