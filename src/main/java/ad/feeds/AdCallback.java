/*
 * Receives one asynchronous result: the parsed payload on success, or an ApiResponse that
 * describes the failure.
 */
package ad.feeds;

import app.ad.data.ApiResponse;

public interface AdCallback<T> {
  void onSuccess(T data);
  void onError(ApiResponse apiError);
}
