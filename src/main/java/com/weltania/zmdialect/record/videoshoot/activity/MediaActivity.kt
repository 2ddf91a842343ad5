/*
 * Lets the user pick a video from the device gallery and opens the video editor with it. When the
 * screen is set up, one MediaStorage is shared by the directory chooser and the media chooser,
 * along with a ThumbnailGenerator. Two listeners on the storage then drive the screen: one updates
 * the title and the highlighted item when the current media changes, and one turns a chosen video
 * into editor input. Crop and record results that come back are tagged with a result type and
 * passed on to the caller. onDestroy stops the preview and releases the storage and thumbnails.
 */
package com.weltania.zmdialect.record.videoshoot.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import app.util.ActivityJumper
import app.util.ToastUtil2
import app.util.isFastClick
import com.aliyun.common.utils.ToastUtil
import com.aliyun.jasonparse.JSONSupportImpl
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.video.common.utils.FastClickUtil
import com.weltania.zmdialect.CalendarApp
import com.weltania.zmdialect.R
import com.weltania.zmdialect.base.BaseActivity
import com.weltania.zmdialect.record.soundtrack.data.AlivcEditInputParam
import com.weltania.zmdialect.record.soundtrack.data.EditMediaInfo
import com.weltania.zmdialect.record.videoshoot.media.GalleryDirChooser
import com.weltania.zmdialect.record.videoshoot.media.GalleryMediaChooser
import com.weltania.zmdialect.record.videoshoot.media.MediaStorage
import com.weltania.zmdialect.record.videoshoot.media.ThumbnailGenerator
import com.weltania.zmdialect.record.videoshoot.media.VideoFile
import kotlinx.android.synthetic.main.aliyun_svideo_activity_media.*

/**
 * 媒体选择页，从相册选择视频后进入剪辑。
 */
class MediaActivity : BaseActivity(), View.OnClickListener {
    private val TAG = javaClass.simpleName


    /** 媒体存储  */
    private lateinit var storage: MediaStorage
    /** 缩略图生成器  */
    private lateinit var thumbnailGenerator: ThumbnailGenerator
    /** 图库目录选择器  */
    private lateinit var galleryDirChooser: GalleryDirChooser
    /** 图库中媒体选择器  */
    private lateinit var galleryMediaChooser: GalleryMediaChooser
    /** 图库中媒体列表  */
    private lateinit var galleryView: RecyclerView
    /** 视频路径输入框  */
    private var mEtVideoPath: EditText? = null
    /** 返回按钮  */
    private lateinit var back: ImageButton
    /** 相册标题  */
    private lateinit var title: TextView

    private var recordMode = 0

    /** 分辨率类型  */
    private  var resolutionMode = 2
    /** 视频质量  */
    private var quality: VideoQuality = VideoQuality.SSD

    /** 压缩方式  */
    private var mVideoCodec: VideoCodecs = VideoCodecs.H264_HARDWARE

    /** 美颜等级  */
    private var beautyLevel = 80
    /** 美颜开关  */
    private var beautyStatus = true
    /** 前后置摄像头  */
    private var cameraType: CameraType = CameraType.FRONT
    /** 闪光灯模式  */
    private var flashType: FlashType = FlashType.ON
    /** 最大拍摄时长  */
    private var maxDuration = 0

    private var needRecord = false

    private lateinit var filterList: Array<String>

    private var minDuration = 0
    /** 最小裁剪时长  */
    private var minCropDuration = 0

    private var needClip = true

    private var sortMode = 0


    override fun resLayout(): Int {
        return R.layout.aliyun_svideo_activity_media
    }

    override fun logic() {
    }

    override fun init() {
        initview()
    }


    private fun initview() {
        galleryView = findViewById(R.id.aliyun_gallery_media)
        title = findViewById(R.id.aliyun_gallery_title)
        aliyun_gallery_title.text = "相机胶卷"
        back = findViewById(R.id.aliyun_gallery_closeBtn)
        mEtVideoPath = findViewById(R.id.et_video_path)

        // Clicks on the close button that arrive within 800 ms of the previous one are dropped.
        // Other clicks reach onClick here, which finishes the activity because the clicked view is
        // the same object stored in back.
        aliyun_gallery_closeBtn.setOnClickListener(FastClickListener(aliyun_gallery_closeBtn, 800L, this))

        storage = MediaStorage(this, JSONSupportImpl())
        thumbnailGenerator = ThumbnailGenerator(this)
        galleryDirChooser = GalleryDirChooser(this, findViewById(R.id.aliyun_topPanel),
                thumbnailGenerator, storage)
        // needRecord is false here, so the media chooser is built without the record option.
        galleryMediaChooser = GalleryMediaChooser(galleryView, galleryDirChooser,
                storage, thumbnailGenerator, needRecord)
        /*设置默认的录制帧率*/
        storage.setFrameRate(frameRate)
        /*开启相机预览*/
        try {
            // A missing permission surfaces as a SecurityException. The screen only shows a toast,
            // and the listeners below are still registered.
            storage.startPreview()
        } catch (e: SecurityException) {
            ToastUtil.showToast(CalendarApp.context, "没有权限")
        }

        storage.setOnMediaChangedListener(object : MediaStorage.OnMediaChangedListener {
            override fun onMediaChanged() {
                // A null current file is skipped, so the title and the selection keep their
                // previous values.
                var mediaFile = storage.currentMediaFile()
                if (mediaFile != null) {
                    // A width of -1 marks the entry that keeps the default album title. Any
                    // other entry shows its path as the title.
                    if (mediaFile.width == -1) {
                        title.text = "相机胶卷"
                    } else {
                        title.text =mediaFile.path
                    }
                    galleryMediaChooser.setCurrentMediaFile(mediaFile)
                }
            }
        })

        storage.setOnVideoSelectedListener(object : MediaStorage.OnVideoSelectedListener {
            override fun onVideoSelected(videoFile: VideoFile?) {
                // A repeated selection inside the fast-click window, keyed by this activity's
                // simple name, is ignored. This stops the editor from being opened twice.
                if (FastClickUtil.isFastClickActivity(MediaActivity::class.java.simpleName)) {

                    return
                }
                // The clip length is in milliseconds. 5000 is the 5 s floor named in the toast:
                // exactly 5000 passes, and 4999 is rejected.
                if (videoFile!!.duration < 5000) {
                    ToastUtil2.show("选择的视频必须大于5s")

                } else {
                    //开启视频剪辑
                    val mediaInfo = EditMediaInfo()
                    // The edit covers the whole file, from 0 ms up to the video's full duration.
                    mediaInfo.startTime = 0L
                    mediaInfo.mimeType = "video"
                    mediaInfo.filePath = videoFile.path
                    mediaInfo.duration = videoFile.duration.toLong()
                    // The output settings are fixed literals: 30 fps, GOP 250, hardware H.264 at
                    // CRF 23, HD quality, fill scaling, and no watermark, tail animation or GPU.
                    // The single media entry built above is the only input.
                    val editInputParam = AlivcEditInputParam.Builder()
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
                    // The picker is not finished after starting the editor, so pressing back from
                    // the editor returns to this list.
                    ActivityJumper.startEditor(this@MediaActivity, editInputParam)

                }
            }
        })
    }


    override fun onClick(v: View) {
        // Only the close button is registered with this listener, and a click on it ends the
        // picker.
        if (v === back) finish()
    }


    /***************************************************************
     * 	裁剪和视频录制的回调方法
     */
    private val CROP_CODE = 3001
    // CROP_CODE and RECORD_CODE are handled the same way. The only difference is the RESULT_TYPE
    // value added to the returned intent.
    private val RECORD_CODE = 3002

    val RESULT_TYPE = "result_type"
    val RESULT_TYPE_CROP = 4001
    val RESULT_TYPE_RECORD = 4002

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CROP_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // When data is null, the safe call skips the tag, but RESULT_OK is still returned
                // with a null intent.
                data?.putExtra(RESULT_TYPE, RESULT_TYPE_CROP)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled crop or record sets RESULT_CANCELED but does not finish, so the user
                // stays on the picker to choose again.
                setResult(Activity.RESULT_CANCELED)
            }
        } else if (requestCode == RECORD_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.putExtra(RESULT_TYPE, RESULT_TYPE_RECORD)
                setResult(Activity.RESULT_OK, data)
                finish()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                setResult(Activity.RESULT_CANCELED)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview is stopped before the storage is destroyed, and the cached thumbnails are
        // cleared last.
        storage.stopPreview()
        storage.destroy()
        thumbnailGenerator.clear()
    }




    /**
     * 最大视频时长
     */
    private var maxVideoDuration: Int = 30 * 1000
    /**
     * 最小视频时长
     */
    private var minVideoDuration: Int = 2 * 1000
    /**
     * 视频比例
     */
    private var ratioMode: Int = 0
    /**
     * 裁剪模式
     */
    private var cropMode = VideoDisplayMode.FILL
    /**
     * 码率
     */
    private var mBitrate = 0

    // Read only once, when init passes it to storage.setFrameRate.
    private var frameRate = 0

    private var gop = 0


    /** 防止快速重复点击的点击监听  */
    class FastClickListener(private val clickedView: View,private val interval: Long,private val listener: View.OnClickListener) : View.OnClickListener{
        override fun onClick(it: View) {
            // Clicks that are too fast fall into the empty branch and are silently swallowed.
            if(isFastClick(clickedView,interval)){

            }else{
                listener.onClick(it)
            }
        }
    }
}
