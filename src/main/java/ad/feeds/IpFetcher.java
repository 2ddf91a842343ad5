/*
 * Wraps AdApiClient.fetchIp so callers get only an IP string, and every error is reported as an
 * empty string. Like fetchIp, it must be called on a thread with a Looper, and the callback must
 * be non-null.
 */
package ad.feeds;

import app.ad.data.ApiResponse;

public class IpFetcher {

  public interface IpCallback {

    void onIpResult(String ip);
  }

  public static void fetchIpAddress(final IpCallback callback) {
    new AdApiClient().fetchIp(new AdCallback<IpResponse>() {
      @Override
      public void onSuccess(IpResponse ipResponse) {
        if (ipResponse != null) {
          callback.onIpResult(ipResponse.getData().getIp());
        } else {
          callback.onIpResult("");
        }
      }

      @Override
      public void onError(ApiResponse apiResponse) {
        callback.onIpResult("");
      }
    });
  }

}
