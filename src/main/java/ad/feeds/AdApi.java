/*
 * Contract for the two network calls: fetching the ad config and fetching the device IP.
 */
package ad.feeds;

interface AdApi {

  void fetchAdConfig(AdRequest requestData, AdCallback<AdConfigResponse.AdConfigData> callback);

  void fetchIp(AdCallback<IpResponse> callback);

}
