/*
 * Gson model for the IP reply: a data block with the address and a type number, and an error block
 * that holds only a code. AdApiClient delivers it as a success only when error.code is 200.
 */
package ad.feeds;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class IpResponse implements Serializable {

  @SerializedName(value = "data")
  private IpInfo data;

  @SerializedName(value = "error")
  private ErrorInfo2 error;

  public IpInfo getData() {
    return data;
  }

  public void setData(IpInfo data) {
    this.data = data;
  }

  public ErrorInfo2 getError() {
    return error;
  }

  public void setError(ErrorInfo2 error) {
    this.error = error;
  }

  /**
   * Unlike in AdConfigResponse, this error block is not an ApiResponse, so AdApiClient copies its
   * code into a new ApiResponse for onError.
   */
  public static class ErrorInfo2 {

    @SerializedName(value = "code")
    private int code;

    public int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }
  }

  public static class IpInfo {

    @SerializedName(value = "ip")
    private String ip;
    @SerializedName(value = "type")
    private int type;

    public String getIp() {
      return ip;
    }

    public void setIp(String ip) {
      this.ip = ip;
    }

    public int getType() {
      return type;
    }

    public void setType(int type) {
      this.type = type;
    }
  }
}
