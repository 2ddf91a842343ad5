/*
 * Runs a segmented camera recording screen on the Aliyun recorder: the shutter button starts and
 * stops clips, the clip manager keeps them, and the recorder callbacks update the progress ring
 * and duration text on the UI thread. Tapping next, or a clip ending at the maximum duration,
 * calls finishRecording2. That method shows a spinner and runs FinishRecodingTask, which calls
 * finishRecording in the background; the onFinish callback then passes the output path to
 * startEditVideo, which opens the editor. Shared flags (recordState, canRecord,
 * isStopToCompleteDuration, isClickNext, isMaxDuration, noClipStarted) tie button clicks to these
 * asynchronous callbacks. onResume and onPause start and stop the preview, and an onFinish that
 * arrives while paused is held in pendingCompseFinishRunnable until the next startPreview.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.constant.DialectConstant
import app.util.ActivityJumper
import app.util.LogUtils
import app.util.NumberParser
import app.util.ThreadUtil
import app.util.ToastUtil2
import app.util.isFastClick
import com.aliyun.common.utils.CommonUtil
import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.recorder.supply.AliyunIClipManager
import com.aliyun.recorder.supply.AliyunIRecorder
import com.aliyun.recorder.supply.RecordCallback
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.record.soundtrack.data.AlivcEditInputParam
import com.weltania.zmdialect.record.soundtrack.data.EditMediaInfo
import com.weltania.zmdialect.record.videoshoot.media.RecordState
import com.weltania.zmdialect.record.videoshoot.media.VideoFile
import com.weltania.zmdialect.record.videoshoot.view.BaseScrollPickerView
import com.weltania.zmdialect.record.videoshoot.view.DeletePartDialog
import com.weltania.zmdialect.record.videoshoot.view.RecordTimeCirclerView
import com.weltania.zmdialect.record.videoshoot.view.StringScrollPicker
import com.qu.preview.callback.OnFrameCallBack
import image.ImageLoader
import media.MediaQuery
import java.io.File
import java.lang.ref.WeakReference

class RecordActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set when next is tapped during a running clip, so that onComplete calls finishRecording2
     * once the stop has finished.
     */
    var isClickNext = false

    /**
     * Created on first use in finishRecording2 and reused afterwards; while it is showing, stop
     * requests change the flags but skip stopRecording.
     */
    private var progressBar: ProgressDialog? = null

    /**
     * True from stopPreview until the next startPreview; while it is set, onFinish defers the
     * editor launch instead of running it.
     */
    private var mIsBackground = false
    /**
     * Holds the deferred onFinish work; startPreview runs it once and then clears it.
     */
    private var pendingCompseFinishRunnable: Runnable? = null
    /**
     * Total recorded milliseconds: the clip manager's finished duration plus the running clip's
     * progress. It is used for the 5 s check on next and as the edit duration.
     */
    private var recordTime = 0f
    private var recorder: AliyunIRecorder? = null
    private var clipManager: AliyunIClipManager? = null
    /**
     * Last preview frame delivered by onFrameBack, together with frameWidth and frameHeight.
     */
    private var frameBytes: ByteArray? = null
    private var mFuImgNV21Bytes: ByteArray? = null
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Set by the frame callback's openFailed.
     */
    private var isOpenFailed = false
    /**
     * True from a stop request until onComplete. While it is set, further stop, next and delete
     * requests are ignored, and onFinish does not open the editor.
     */
    private var isStopToCompleteDuration = false
    /**
     * Set by onMaxDuration. When onComplete also reports max duration, recording is finished
     * automatically. It is cleared by deletePart and when handleStopCallback discards a very short
     * clip.
     */
    private var isMaxDuration = false
    private var isRecording = false
    private var dir: File? = null
    private var hasRecordPiece = false
    private var activityStoped = false
    /**
     * Kept so that destroyRecorder can cancel a finish still in flight.
     */
    private var finishRecodingTask: FinishRecodingTask? = null
    val TAG = javaClass.simpleName

    /**
     * Shows the album label and thumbnail and fills the duration picker; index 0 is the 60 s
     * option and index 1 the 15 s option, which setViewListener maps to clip limits.
     */
    private fun initView() {

        ////右上角选项
        findViewById<TextView>(R.id.tv_right_one).text = "相册"
        setAlbumImage()
        findViewById<StringScrollPicker>(R.id.stringpicker_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_triangle_record).visibility = View.VISIBLE
        val durations = ArrayList<String>()
        durations.add("拍60秒")
        durations.add("拍15秒")
        findViewById<StringScrollPicker>(R.id.stringpicker_record).setData(durations)

    }

    override fun logic() {

    }

    /**
     * Queries the first media item and updates the top-right image on the UI thread. It prefers
     * the thumbnail file, then the video file, then the default drawable. A null result throws at
     * the !! and is caught and logged.
     */
    private fun setAlbumImage() {
        MediaQuery.queryFirstMedia(object : MediaQuery.OnResultListener {
            override fun onResult(videoFile: VideoFile?) {

                ThreadUtil.runOnUi(object :Runnable{
                    override fun run() {

                        try {
                            // The same slot shows the next button once a clip has started, so the
                            // album image is only applied while no clip exists.
                            if (noClipStarted) {
                                LogUtils.d("getFirstImageisShowAlbum")

                                if(NumberParser.isFileExists(videoFile!!.thumbnailPath)){
                                    ImageLoader.instance.load( findViewById<ImageView>(R.id.iv_right_one),videoFile!!.thumbnailPath)
                                    LogUtils.e("RecordActivityexception",videoFile!!.thumbnailPath);
                                }else if(NumberParser.isFileExists(videoFile!!.path)){
                                    LogUtils.e("RecordActivityexception",videoFile!!.path)
                                    ImageLoader.instance.load( findViewById<ImageView>(R.id.iv_right_one),videoFile!!.path)
                                }else{
                                    findViewById<ImageView>(R.id.iv_right_one).setImageResource(R.drawable.album_default);
                                    LogUtils.e("RecordActivityexception","默认图片")
                                }
                            }
                        }catch (e:Exception){

                            LogUtils.e("RecordActivityexception",e.message)
                        }
                    }
                })

            }

        })

    }

    /**
     * Holds the activity through a weak reference so the task does not keep it alive.
     * doInBackground calls finishRecording off the UI thread, and onPostExecute dismisses the
     * spinner. The editor is launched from the onFinish callback, not from this task.
     */
    class FinishRecodingTask(activity: RecordActivity) : AsyncTask<Unit, Unit, Unit>() {
        var weakReference: WeakReference<RecordActivity>? = null

        init {
            weakReference = WeakReference(activity)
        }

        override fun doInBackground(vararg voids: Unit) {
            val activity = weakReference!!.get()
            if (activity != null) {
                activity.recorder!!.finishRecording()
            }
        }

        override fun onPostExecute(aVoid: Unit) {
            if (weakReference == null) {
                return
            }
            val activity = weakReference!!.get()
            if (activity != null) {
                if (activity.progressBar != null) {
                    activity.progressBar?.dismiss()
                }
            }
        }

    }

    /**
     * Creates the recorder and binds it to the surface, then takes its clip manager and sets clip
     * limits of 2000 to 15000 ms (the picker can later raise the maximum to 60000). It sets output
     * size, camera and beauty, and registers the frame and record callbacks. Finally it copies the
     * clip limits into the progress ring.
     */
    private fun initRecoder() {

        recorder = AliyunRecorderCreator.getRecorderInstance(this)
        recorder?.setDisplayView(findViewById<SurfaceView>(R.id.surfaceview_record))

        clipManager = recorder?.clipManager
        recorder?.setFocusMode(0)
        clipManager?.maxDuration = MAX_RECORD_TIME
        clipManager?.minDuration = MIN_RECORD_TIME

        val info = MediaInfo()
        info.setVideoWidth(TEST_VIDEO_WIDTH)
        info.setVideoHeight(TEST_VIDEO_HEIGHT)

        recorder?.setMediaInfo(info)

        // Devices reporting a single camera are forced to the back camera before setCamera.
        if (recorder?.getCameraCount() == 1) {
            cameraType = CameraType.BACK
        }
        recorder?.setCamera(cameraType)
        recorder?.setBeautyStatus(true)

        recorder?.setOnFrameCallback(object : OnFrameCallBack {
            // Caches only the latest frame and its size; each callback overwrites the previous
            // one.
            override fun onFrameBack(data: ByteArray, width: Int, height: Int, info: Camera.CameraInfo) {
                frameBytes = data;
                frameWidth = width
                frameHeight = height
            }

            override fun openFailed() {
                Log.e("AliYunLog", "openFailed----------")
                isOpenFailed = true
            }

            override fun onChoosePreviewSize(list: List<Camera.Size>, preferredPreviewSizeForVideo: Camera.Size): Camera.Size? {
                return null
            }
        })

        recorder?.setRecordCallback(object : RecordCallback {
            // canRecord is released at once, and the rest is posted to the UI thread. After the
            // stopped state is applied, a pending next tap or a max-duration stop (both this
            // activity's flag and the callback's flag must be true) starts finishRecording2.
            override fun onComplete(isMaxDuration: Boolean, duration: Long) {
                LogUtils.e("RecordActivityggg", "onComplete   duration : " + duration + ", clipManager.getDuration() = " + clipManager?.getDuration())
                canRecord = true
                ThreadUtil.runOnUi(object : Runnable{
                    override fun run() {
                        LogUtils.e("RecordActivityggg", "onComplete    isStopToCompleteDuration:" + isStopToCompleteDuration)

                        isStopToCompleteDuration = false
                        handleStopCallback(isMaxDuration, duration)
                        if(isClickNext){
                            isClickNext = false
                            finishRecording2()
                        }
                        if (this@RecordActivity.isMaxDuration && isMaxDuration) {
                            LogUtils.e("RecordActivityggg", "finishRecording()    clipManager!!.duration:" + clipManager!!.duration)

                            finishRecording2()
                        }
                    }
                })
            }

            // If the activity is in the background, the editor launch is wrapped in
            // pendingCompseFinishRunnable for startPreview to run; otherwise it runs now. In both
            // paths nothing happens while a stop is pending, and the shutter is made unclickable
            // once recordTime has reached the clip maximum.
            override fun onFinish(outputPath: String) {
                LogUtils.e("RecordActivityggg", "onFinish:" + outputPath)
                ThreadUtil.runOnUi(object :Runnable{
                    override fun run() {
                        clipManager?.duration
                        if (mIsBackground) {
                            pendingCompseFinishRunnable = Runnable {
                                if (!isStopToCompleteDuration) {

                                    if (recordTime >= clipManager!!.maxDuration) {
                                        findViewById<ImageView>(R.id.iv_start_record).isClickable = false
                                    }
                                    startEditVideo(outputPath)
                                }
                            }
                        } else {
                            if (!isStopToCompleteDuration) {

                                if (recordTime >= clipManager!!.maxDuration) {
                                    findViewById<ImageView>(R.id.iv_start_record).isClickable = false
                                }
                                startEditVideo(outputPath)
                            }
                        }
                    }
                })

            }

            // clipDuration is read on the callback thread, and the sum is formed on the UI thread.
            // Example: finished clips of 4000 ms plus progress of 1234 ms give a recordTime of
            // 5234. The text "5.234" is cut one digit after the dot to "5.2s", which truncates
            // rather than rounds. The ring receives only the running clip's duration.
            override fun onProgress(duration: Long) {
                val clipDuration: Int? = clipManager?.duration
                ThreadUtil.runOnUi(object :Runnable{
                    override fun run() {

                        recordTime = clipDuration!!.toFloat() + duration
                        findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).setDuration(duration.toInt())

                        var durationText: String = "" + recordTime / 1000
                        if (durationText.indexOf(".") != -1) {
                            durationText = durationText.substring(0, durationText.indexOf(".") + 2)
                            findViewById<TextView>(R.id.durtation_record).text = durationText + "s"
                        }

                        if (recordTime <= clipManager!!.maxDuration && recordTime >= clipManager!!.minDuration) {
                        }
                        if (recordState == RecordState.STOP) {
                        }

                    }

                })
            }

            // The flag is set immediately on the callback thread, while the state change is posted
            // to the UI thread; onComplete reads the flag afterwards.
            override fun onMaxDuration() {
                Log.e(TAG, "onMaxDuration:")
                isMaxDuration = true
                ThreadUtil.runOnUi(object : Runnable {
                    override fun run() {
                        recordState = RecordState.STOP
                    }
                })
            }

            // Clears recordTime and canRecord's block, then restores the stopped layout through
            // handleStopCallback with no max-duration handling.
            override fun onError(errorCode: Int) {
                Log.e(TAG, "onError:" + errorCode)
                ThreadUtil.runOnUi(object : Runnable {
                    override fun run() {
                        recordTime = 0f
                        canRecord = true
                        handleStopCallback(false, 0)
                    }
                })

            }

            override fun onInitReady() {
                Log.e(TAG, "onInitReady")
                ThreadUtil.runOnUi(Runnable { })
            }

            override fun onDrawReady() {

            }

            override fun onPictureBack(bitmap: Bitmap) {

            }

            override fun onPictureDataBack(data: ByteArray) {

            }
        })
        recorder?.setEncoderInfoCallback { }
        recorder?.setFaceTrackInternalMaxFaceCount(2)
        // The ring limits are copied from the clip manager so the ring scale matches the recorder
        // limits; the picker listener keeps them in step later.
        findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).setMaxDuration(clipManager!!.maxDuration)
        findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).setMinDuration(clipManager!!.minDuration)
    }

    /**
     * Builds the edit input with one video entry that starts at 0 and has the accumulated
     * recordTime as its duration, plus fixed encode settings (30 fps, H.264 hardware, HD, fill
     * scaling). It then opens the edit screen.
     */
    private fun startEditVideo(videoPath: String) {
        val mediaInfo = EditMediaInfo()
        mediaInfo.startTime = 0
        mediaInfo.mimeType = "video"
        mediaInfo.filePath = videoPath
        mediaInfo.duration = recordTime.toLong()
        val inputParam = AlivcEditInputParam.Builder()
                .setFrameRate(30)
                .setGop(250)
                .setBitrate(0)
                .setRatioMode(3)
                .setVideoQuality(VideoQuality.HD)
                .setScaleMode(VideoDisplayMode.FILL)
                .setResolutionMode(3)
                .setVideoCodecs(VideoCodecs.H264_HARDWARE)
                .setCrf(23)
                .setScaleRate(1.0f)
                .setHasTailAnimation(false)
                .setCanReplaceMusic(true)
                .setHasWaterMark(false)
                .setUseGPU(false)
                .addEditMediaInfo(mediaInfo)
                .build()

        ActivityJumper.startEditActivity(this, inputParam)
    }

    override fun init() {

        noopInit()
        initView();
        initRecoder()
        setViewListener()
    }

    private fun setViewListener() {
        // The cancel button goes through FastClickListener, so a repeat click within 800 ms of the
        // previous one is dropped.
        findViewById<ImageView>(R.id.iv_cancle_record).setOnClickListener(FastClickListener(findViewById<ImageView>(R.id.iv_cancle_record), 800, this))
        findViewById<LinearLayout>(R.id.ll_right_one).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_light_record).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_orientation).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_start_record).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_two_first).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_two_second).setOnClickListener(this)
        // Position 0 sets a maximum of 60000 ms; every other position sets 15000 ms. The clip
        // manager and the ring are updated together.
        findViewById<StringScrollPicker>(R.id.stringpicker_record).setOnSelectedListener(object : BaseScrollPickerView.OnSelectedListener {
            override fun onSelected(view: BaseScrollPickerView<*>?, position: Int) {
                if (position == 0) {

                    LogUtils.d("RecordActivitysss拍60s")
                    if (clipManager != null) {
                        clipManager!!.maxDuration = 60 * 1000
                        findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).setMaxDuration(60*1000)
                    }
                    LogUtils.d("RecordActivitysss拍60s" + clipManager!!.maxDuration)
                } else {

                    if (clipManager != null) {
                        clipManager!!.maxDuration = 15 * 1000
                        findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).setMaxDuration(15*1000)
                    }
                    LogUtils.d("RecordActivitysss拍15s")

                }

            }

        })
    }

    /**
     * False from a stop request until onComplete or onError re-enables it; the shutter does
     * nothing in between.
     */
    private var canRecord = true
    /**
     * Read only by getMaxRecordTime.
     */
    private var maxRecordTime = 15000
    private var flashType = FlashType.OFF
    private var recordState = RecordState.STOP
    private var videoPath = ""
    override fun onClick(v: View) {

        when (v.id) {

            // The first click goes through FastClickListener before it reaches this branch.
            R.id.iv_cancle_record -> finish()
            R.id.iv_light_record -> {
                flashType = if (flashType == FlashType.ON) {
                    FlashType.OFF
                } else {
                    FlashType.ON
                }
                updateLightSwitchView()
            }
            // switchCamera returns an int, which is matched to a CameraType by its type field. The
            // flash view is then refreshed because the front camera disables the flash button.
            R.id.ll_orientation -> {
                var type: Int? = null
                if (recorder != null) {
                    type = recorder?.switchCamera()
                    for (t in CameraType.values()) {
                        if (type == t.type) {
                            cameraType = t
                            LogUtils.d("RecordActivity camera" + cameraType)
                        }
                    }
                    updateLightSwitchView()
                }
            }
            // While a clip is running, a click requests a single stop. Otherwise it checks free
            // space, picks a folder, names the file from the current time in milliseconds as
            // "<millis>.mp4", shows the recording layout and starts a new clip.
            R.id.iv_start_record -> {
                if (!canRecord) {
                    return
                }
                // From the first shutter press the top-right slot acts as next rather than album.
                noClipStarted = false
                if (recordState === RecordState.RECORDING) {
                    if (!isStopToCompleteDuration) {
                        recordState = RecordState.STOP
                        isStopToCompleteDuration = true
                        canRecord = false
                        // While the merge spinner is showing, stopRecording is not called, but the
                        // state and flags above still change.
                        if (progressBar != null && progressBar!!.isShowing) {
                        } else {
                            recorder!!.stopRecording()
                        }
                    }
                    return
                }
                // Starting is refused when SDFreeSize reports less than 50000000.
                if (CommonUtil.SDFreeSize() < 50000000) {
                    Toast.makeText(this, "剩余磁盘空间不足", Toast.LENGTH_SHORT).show()
                    return
                }


                // The SD save folder is used when external storage is mounted, and the no-SD
                // folder otherwise; either folder is created if missing.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    dir = File(DialectConstant.getRecordSaveurlSd())
                } else {
                    dir = File(DialectConstant.getRecordSaveurlNosd())
                }

                if (!dir!!.exists()) {
                    dir!!.mkdirs()
                }
                videoPath = dir!!.absolutePath + File.separator + System.currentTimeMillis() + ".mp4"
                recorder!!.setOutputPath(videoPath)
                showRecordingState()
                recordState = RecordState.RECORDING
                recorder!!.startRecording()
            }
            // The same slot opens the media picker before any clip exists, with fast repeats
            // ignored, and acts as next afterwards.
            R.id.ll_right_one -> if (noClipStarted) {
                if (!isFastClick(v)) {
                    startActivity(Intent(CalendarApp.getAppContext(), MediaActivity::class.java))

                }
            } else {

                handleRecordClick(v)

            }
            R.id.ll_two_second -> handleRecordClick(v)
            // Deletion runs only after the dialog is confirmed; cancelling does nothing.
            R.id.ll_two_first -> {
                val dialog = DeletePartDialog(this)
                dialog.setOnDeltePartListener(object : DeletePartDialog.DeletepartListener {
                    override fun confirmdelte() {
                        deletePart()
                    }

                    override fun cancaldelete() {
                    }
                })
                dialog.show()
            }
            else -> {
            }
        }
    }

    /**
     * Handles next. It requires more than 5000 ms recorded, so exactly 5000 is rejected with a
     * toast. If a clip is running it stops it and sets isClickNext so onComplete finishes the
     * recording; otherwise it finishes at once. Fast repeat clicks are ignored.
     */
    private fun handleRecordClick(v: View) {
        if (isStopToCompleteDuration) {
            return
        }

        //录制时间不小于5秒
        if (recordTime <= 5000) {
            ToastUtil2.show("录制时间小于5s，请继续拍摄")

            LogUtils.e("hhhhrr", "录制时间小于5s走了")

        } else {

            if (isFastClick(v)) {

            } else {
                if (recordState === RecordState.RECORDING) {
                    isClickNext = true;
                    recordState = RecordState.STOP

                    isStopToCompleteDuration = true
                    canRecord = false
                    if (progressBar != null && progressBar!!.isShowing) {

                    } else {
                        recorder!!.stopRecording()
                    }
                } else {
                    finishRecording2()
                }
            }
        }

    }


    /**
     * Removes the last clip, recomputes recordTime from the clip manager, pops the ring's last
     * segment, clears the max-duration flag and re-enables the shutter. When no clip is left it
     * returns to the idle layout. Example: 7350 ms left shows "7.35" cut to "7.3s".
     */
    private fun deletePart() {
        if (isStopToCompleteDuration) {
            return
        }
        clipManager!!.deletePart()
        recordTime = clipManager!!.duration.toFloat()
        findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).deleteLastSegment()
        isMaxDuration = false
        findViewById<ImageView>(R.id.iv_start_record).isClickable = true
        // noClipStarted is set before resetView so that setAlbumImage, called inside it, reloads
        // the album thumbnail.
        if (clipManager!!.getDuration() == 0) {
            noClipStarted = true
            resetView()
        }
        var durationText = "" + clipManager!!.duration / 1000.toFloat()

        if (durationText.indexOf(".") != -1) {
            durationText = durationText.substring(0, durationText.indexOf(".") + 2) + "s"
            findViewById<TextView>(R.id.durtation_record).setText(durationText)
        }



    }

    /**
     * Reuses one spinner that cannot be cancelled by the user, and starts a new task on the thread
     * pool for each call.
     */
    private fun finishRecording2() {

        LogUtils.e("RecordActivityggg", "finishRecording()    完成录制" + clipManager!!.duration)

        if (progressBar == null) {
            progressBar = ProgressDialog(this)
            progressBar?.setMessage("视频合成中....")
            progressBar?.setCanceledOnTouchOutside(false)
            progressBar?.setCancelable(false)
            progressBar?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        progressBar?.show()
        finishRecodingTask = FinishRecodingTask(this)
        finishRecodingTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

    }

    /**
     * Clamps maxRecordTime to MIN_RECORD_TIME and MAX_RECORD_TIME; for example, 20000 gives 15000
     * and 1000 gives 2000.
     */
    fun getMaxRecordTime(): Int {
        return if (maxRecordTime < MIN_RECORD_TIME) {
            MIN_RECORD_TIME
        } else if (maxRecordTime > MAX_RECORD_TIME) {
            MAX_RECORD_TIME
        } else {
            maxRecordTime
        }//需要设置2到15之间，即 2到15秒
    }

    /**
     * Restores the idle layout: picker, album slot, cancel, flash and orientation are visible; the
     * delete and next buttons are hidden; the ring is reset to 0. The album image is reloaded only
     * if noClipStarted is already true.
     */
    private fun resetView() {
        findViewById<StringScrollPicker>(R.id.stringpicker_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_triangle_record).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_two_first).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_two_second).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_right_one).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_cancle_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_light_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_orientation_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_start_record).setBackgroundResource(R.drawable.record_button)
        findViewById<TextView>(R.id.tv_right_one).setText("相册")
        findViewById<ImageView>(R.id.iv_right_one).setImageResource(R.drawable.album_default)
        setAlbumImage()
        findViewById<ImageView>(R.id.iv_right_one_border).visibility = View.VISIBLE
        findViewById<TextView>(R.id.durtation_record).visibility = View.GONE
        findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).setDuration(0)

    }

    override fun onResume() {

        LogUtils.e("------>rrrresume", System.currentTimeMillis().toString())

        activityStoped = true
        super.onResume()
        // Starting the preview also runs any editor launch deferred by onFinish while paused.
        startPreview()
        LogUtils.e(RecordActivity::class.java.simpleName, "sss onResume")
    }

    override fun onPause() {
        super.onPause()
        activityStoped = true
        // Stops any running clip and the preview whenever the screen leaves the foreground.
        stopPreview()
        LogUtils.e(RecordActivity::class.java.simpleName, "sss onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.e(RecordActivity::class.java.simpleName, "sss onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any finish task and releases the recorder; after this the recorder must not be
        // used.
        destroyRecorder()
        LogUtils.e(RecordActivity::class.java.simpleName, "sss onDestory")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.e(RecordActivity::class.java.simpleName, "sss onStart")
    }

    /**
     * mIsBackground is cleared and the pending runnable runs and is dropped before the preview
     * restarts, so a deferred editor launch happens exactly once.
     */
    fun startPreview() {
        mIsBackground = false;
        if (pendingCompseFinishRunnable != null) {
            pendingCompseFinishRunnable?.run();
            pendingCompseFinishRunnable = null;
        }
        recorder?.startPreview();
    }


    /**
     * Stops a running clip first, then forces the STOP state and stops the preview. A back-camera
     * flash that is on is switched off so it is not left lit.
     */
    fun stopPreview() {

        mIsBackground = true;
        isRecording = false

        if (recorder != null && recordState === RecordState.RECORDING) {
            recorder!!.stopRecording()
        }
        recordState = RecordState.STOP

        if (recorder != null) {
            recorder!!.stopPreview()
        }
        if (flashType === FlashType.ON && cameraType === CameraType.BACK) {
            flashType = FlashType.OFF
            updateLightSwitchView()
        }

    }

    /**
     * cancel(true) may interrupt finishRecording if it is running, and the field is cleared so the
     * task is not cancelled twice.
     */
    fun destroyRecorder() {
        if (finishRecodingTask != null) {
            finishRecodingTask!!.cancel(true)
            finishRecodingTask = null
        }

        if (recorder != null) {
            recorder?.destroy()
            Log.i(TAG, "destroy")
        }
    }

    /**
     * Posts the stopped layout to the UI thread, then writes the clip's duration into the ring.
     * Only a stop caused by max duration goes on to the short-clip check.
     */
    private fun handleStopCallback(isMaxDuration: Boolean, duration: Long) {
        ThreadUtil.runOnUi(object : Runnable {
            override fun run() {

                recordState = RecordState.STOP;
                isRecording = false;
                handleRecordStart();
                findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).setDuration(duration.toInt());
                findViewById<RecordTimeCirclerView>(R.id.recordtime_cicler).refresh();
                if (!isMaxDuration) {
                    return;
                }

                // A max-duration clip of 200 ms or less is discarded; for example, a clip that
                // ends at 150 ms is deleted, and if it was the only clip the idle layout returns.
                if (duration <= 200) {
                    //过短的片段直接删除
                    clipManager!!.deletePart();
                    if (clipManager!!.getDuration() == 0) {
                        noClipStarted = true;
                        resetView();
                    }
                    this@RecordActivity.isMaxDuration = false;
                }

                LogUtils.d("RecordActivityssshandleStopCallback")

            }

        })
    }

    private fun noopInit() {
    }

    /**
     * True until the shutter is first pressed and again once every clip is deleted; it decides
     * album versus next for the top-right slot and whether setAlbumImage acts.
     */
    private var noClipStarted = true
    override fun resLayout(): Int {
        return R.layout.activity_record
    }

    /**
     * Starts on the back camera; initRecoder and the orientation switch update it.
     */
    private var cameraType = CameraType.BACK
    /**
     * Clip limits in milliseconds, applied to the clip manager in initRecoder.
     */
    private val MIN_RECORD_TIME = 2000
    private val MAX_RECORD_TIME = 15000

    /**
     * Output video size passed to the recorder through MediaInfo.
     */
    private val TEST_VIDEO_WIDTH = 540
    private val TEST_VIDEO_HEIGHT = 960

    /**
     * Layout while a clip is running: cancel, flash, orientation, picker, delete and next are
     * hidden, and the top-right slot shows the next image and label.
     */
    private fun showRecordingState() {
        LogUtils.d("handleRecordStart 111" + recordTime)
        isRecording = true
        findViewById<TextView>(R.id.durtation_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_cancle_record).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_light_record).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_orientation).visibility = View.GONE
        findViewById<StringScrollPicker>(R.id.stringpicker_record).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_triangle_record).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_two_first).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_two_second).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_right_one).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right_one).setImageResource(R.drawable.next_record)
        findViewById<ImageView>(R.id.iv_right_one_border).visibility = View.GONE
        findViewById<TextView>(R.id.tv_right_one).setText("下一步")
        findViewById<ImageView>(R.id.iv_start_record).setBackgroundResource(R.drawable.recording_image)
    }

    /**
     * Layout after a clip stops: cancel, flash, orientation and the delete and next buttons are
     * shown, while the picker and the top-right slot are hidden.
     */
    private fun handleRecordStart() {

        LogUtils.d("handleRecordStart 111" + recordTime)
        findViewById<TextView>(R.id.durtation_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_cancle_record).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_light_record).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_orientation).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_two_first).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_two_second).visibility = View.VISIBLE
        findViewById<StringScrollPicker>(R.id.stringpicker_record).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_triangle_record).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_right_one).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_start_record).setBackgroundResource(R.drawable.stop_image)

    }

    /**
     * 闪光灯
     */
    private fun updateLightSwitchView() {

        // Passes the current flashType to the recorder by matching enum names.
        if (recorder != null) {
            for (s in FlashType.values()) {
                if (flashType.toString() == s.toString()) {
                    recorder!!.setLight(s)
                    LogUtils.d("RecordActivity flashtype" + flashType)
                }
            }
        }

        // With the front camera the flash button cannot be clicked and always shows the off icon.
        if (cameraType === CameraType.FRONT) {
            findViewById<ImageView>(R.id.iv_light_record).isClickable = false
            findViewById<ImageView>(R.id.iv_light_record).setBackgroundResource(R.drawable.falshing_light_off)
        } else if (cameraType === CameraType.BACK) {
            findViewById<ImageView>(R.id.iv_light_record).isClickable = true
            when (flashType) {
                FlashType.ON -> findViewById<ImageView>(R.id.iv_light_record).setBackgroundResource(R.drawable.falshing_light_on)
                FlashType.OFF -> findViewById<ImageView>(R.id.iv_light_record).setBackgroundResource(R.drawable.falshing_light_off)
                else -> {
                }
            }
        }

        // For the back camera with flash on, the ON value just sent is replaced with TORCH.
        if (flashType === FlashType.ON && cameraType === CameraType.BACK) {
            recorder!!.setLight(FlashType.TORCH)
        }
        LogUtils.d("RecordActivity flashtype" + flashType)
    }

}
