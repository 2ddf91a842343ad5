/*
 * Runs SDK startup in its constructor. It saves the app key and secret to PrefsStore and starts
 * PushManager when the manifest has a non-empty PUSH_APPKEY meta-data entry. It then configures
 * the global ImageLoader and sends a device description to the config endpoint. The reply is
 * written back to PrefsStore under keys prefixed by the app key, the returned app id is given to
 * AdView, and AdSdkHolder is registered. The config request builds a Handler on the calling
 * thread, so construction must happen on a thread with a Looper, normally the main thread.
 */
package ad.feeds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.ad.data.ApiResponse;
import app.util2.AdSdkHolder;
import app.util2.DeviceIdReader;
import app.util2.MacAddressHelper;
import app.util2.Md5Util;
import app.util2.PrefsStore;
import app.util2.DeviceUtil;

import com.baidu.mobads.AdView;

import com.google.gson.Gson;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import unnamed.PushManager;

/**
 * sdk功能初始化启动
 */
class SdkInitializer {

    /**
     * Kept for the asynchronous config callback, which writes to PrefsStore and registers
     * AdSdkHolder after the constructor has returned.
     */
    private Context context;

    private String appKey;
    private String secretKey;

    SdkInitializer(Context context, String key, String secretKey) {
        this.context = context;
        this.appKey = key;
        this.secretKey = secretKey;
        // Stored under the fixed keys key and secretKey; the config results below use keys
        // prefixed by appKey instead.
        PrefsStore.getInstance(context).putString("key", appKey);
        PrefsStore.getInstance(context).putString("secretKey", secretKey);
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so push starts only when
            // PUSH_APPKEY is present and non-empty.
            String pushAppKey = appInfo.metaData == null ? null : appInfo.metaData.getString("PUSH_APPKEY");
            if (!TextUtils.isEmpty(pushAppKey)) {
                //设置日志开关
                PushManager.setDebug(false);
                PushManager.init(context);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only skips push setup; image loading and the upload still run.
            e.printStackTrace();
        }
        // The image loader is set up before the upload starts, so it is ready even if the config
        // request fails.
        initImageLoader(context);
        uploadDeviceInfo();
    }

    @SuppressLint("HardwareIds")
    private void uploadDeviceInfo() {
        AdApiClient adApiClient = new AdApiClient();
        AdRequest requestData = new AdRequest();
        requestData.setAppId(appKey);
        // Seconds, not milliseconds. This one value goes both into the request and into the signed
        // string, so the two match.
        long timestamp = System.currentTimeMillis() / 1000;
        requestData.setTimestamp(timestamp);

        AdRequest.RequestData data = new AdRequest.RequestData();
        AdRequest.RequestData.DeviceInfo deviceInfo = new AdRequest.RequestData.DeviceInfo();
        // Device type and OS type are fixed to phone and Android for every device.
        deviceInfo.setDeviceType(AdConstants.DEVICE_TYPE_PHONE);
        deviceInfo.setOsType(AdConstants.OS_TYPE_ANDROID);
        deviceInfo.setOsVersion("" + Build.VERSION.RELEASE);
        deviceInfo.setVendor(Build.BRAND);
        deviceInfo.setModel(Build.MODEL);
        AdRequest.RequestData.DeviceInfo.ScreenSize screenSize = new AdRequest.RequestData.DeviceInfo.ScreenSize();
        // getScreenSize is read as index 0 for width and index 1 for height.
        screenSize.setWidth(DeviceUtil.getScreenSize(context)[0]);
        screenSize.setHeight(DeviceUtil.getScreenSize(context)[1]);
        deviceInfo.setScreenSize(screenSize);

        // A null from any of these readers is left out of the JSON, since default Gson skips null
        // fields. The same id is read twice, once raw and once as the input to MD5.
        AdRequest.RequestData.DeviceInfo.DeviceIds deviceIds = new AdRequest.RequestData.DeviceInfo.DeviceIds();
        deviceIds.setImei(DeviceIdReader.getDeviceId(context));
        deviceIds.setImeiMd5(Md5Util.md5(DeviceIdReader.getDeviceId(context)));
        deviceIds.setMac(MacAddressHelper.getMacAddress(context));
        deviceIds.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceInfo.setDeviceIds(deviceIds);

        data.setDevice(deviceInfo);
        // secretKey, the timestamp sent and the JSON of data are concatenated with no separator,
        // e.g. "s" + "100" + "{...}". This must come after data.setDevice so the device block is
        // part of the hash.
        String plainString = secretKey + timestamp + new Gson().toJson(data);
        requestData.setSignature(Md5Util.md5(plainString));
        // The data object is attached after signing. It is the same instance, so it serializes to
        // the same JSON in the body.
        requestData.setData(data);
        // onError does nothing, so a failed config leaves only the key and secret saved and
        // AdSdkHolder unregistered.
        adApiClient.fetchAdConfig(requestData, new AdCallback<AdConfigResponse.AdConfigData>() {
            @Override
            public void onSuccess(AdConfigResponse.AdConfigData adConfigData) {
                try {
                    // Keys are appKey plus a suffix; for example, app key k1 gives k1a, k1b, k1c,
                    // k1d and k1posIds. Concatenating with an empty string turns a null value into
                    // the text null rather than skipping it.
                    PrefsStore.getInstance(context).putString(appKey + "a", "" + adConfigData.getPrimaryKey());
                    PrefsStore.getInstance(context).putString(appKey + "b", "" + adConfigData.getSecondaryKey());
                    PrefsStore.getInstance(context).putString(appKey + "c", "" + adConfigData.getAppId());
                    PrefsStore.getInstance(context).putString(appKey + "d", "" + adConfigData.getTertiaryKey());
                    if (adConfigData.getPosIds() != null) {
                        PrefsStore.getInstance(context).putList(appKey + "posIds", adConfigData.getPosIds());
                    }
                    // setAppSid runs only for a non-empty app id, but AdSdkHolder.register runs
                    // either way.
                    if (!TextUtils.isEmpty(adConfigData.getAppId())) {
                        AdView.setAppSid(context, adConfigData.getAppId());
                    }
                    AdSdkHolder.register(context);
                } catch (Exception e) {
                    // Any exception in the block stops the remaining steps, so an error while
                    // saving skips setAppSid and register; the exception is only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiResponse apiResponse) {
            }
        });
    }

    private void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // Decoded images are capped at 480 by 800 in memory and on disk, with 3 loader threads at
        // priority 3 serving requests first in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(3)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2097152))
                .memoryCacheSize(2097152)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(52428800)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // This sets the process-wide ImageLoader singleton, which any other ImageLoader user in
        // the app shares.
        ImageLoader.getInstance().init(config);
    }

}
