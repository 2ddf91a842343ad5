/*
 * Endpoint addresses for the config POST and the IP GET that AdApiClient makes.
 */
package ad.feeds;

class ApiUrls {

  static String configUrl = "https://adsdk.example/ad/config";

  static String ipUrl = "https://ip-service.example/common/ip";

}
