/*
 * Shared constant codes for request fields, content and image kinds, loading states, switches and
 * priorities. Values repeat across and within groups, so a bare number does not identify its
 * constant. SdkInitializer sends DEVICE_TYPE_PHONE and OS_TYPE_ANDROID as request strings.
 */
package ad.feeds;

interface AdConstants {
  String SDK_CODE = "DE5464";
  String DEVICE_TYPE_PHONE = "1";
  String DEVICE_TYPE_TABLET = "2";
  String OS_TYPE_ANDROID = "1";
  String OS_TYPE_IOS = "2";
  String NEWS_TYPE = "news";
  String AD_TYPE = "ad";
  String VIDEO_TYPE = "video";
  String IMAGE_TYPE = "image";
  int IMAGE_MODE_NONE = 0;
  /**
   * IMAGE_MODE_SMALL and IMAGE_MODE_SINGLE are both 1, so comparing against either matches the
   * same value.
   */
  int IMAGE_MODE_SMALL = 1;
  int IMAGE_MODE_SINGLE = 1;
  int IMAGE_MODE_LARGE = 2;
  int IMAGE_MODE_VIDEO = 4;
  int IMAGE_MODE_THREE = 3;

  int LOAD_REFRESH = 1;
  int LAYOUT_TOP_IMAGE = 4;
  int LOAD_MORE = 2;
  int LAYOUT_BOTTOM_IMAGE = 5;
  int REPORT_SHOW = 1;
  int LAYOUT_LEFT_IMAGE = 6;
  int REPORT_CLICK = 2;
  int LAYOUT_RIGHT_IMAGE = 7;
  /**
   * STATE_ERROR, NO_VALUE and NO_INDEX are all -1.
   */
  int STATE_ERROR = -1;
  int LAYOUT_GRID = 8;
  int STATE_IDLE = 0;
  int LAYOUT_BANNER = 9;
  int STATE_LOADING = 1;
  int LAYOUT_FULL_SCREEN = 10;
  int STATE_LOADED = 2;
  int DEFAULT_LIMIT = 50;
  int STATE_EMPTY = 3;
  int NO_VALUE =  -1;
  int NO_INDEX  =  -1;

  int DEFAULT_INTERVAL = 30;
  int STATE_NO_MORE = 4;
  int STATE_FAILED = 5;
  int STATE_UNKNOWN = 999;
  int SWITCH_OFF = 0;
  int SWITCH_ON = 1;
  int PRIORITY_NONE = 0;
  int PRIORITY_LOW = 1;
  int PRIORITY_MEDIUM = 2;
  int PRIORITY_HIGH = 3;



  String LOG_TAG = "AdStreamKit";

}
