/*
 * One ad position from the config reply: its posId key and the list of ad ids under it.
 * AdApiClient builds it and SdkInitializer saves it.
 */
package ad.feeds;

import java.io.Serializable;
import java.util.List;

public class AdPosition implements Serializable {

  private String posId;
  private List<String> adIds;

  public String getPosId() {
    return posId;
  }

  public void setPosId(String posId) {
    this.posId = posId;
  }

  public List<String> getAdIds() {
    return adIds;
  }

  public void setAdIds(List<String> adIds) {
    this.adIds = adIds;
  }
}
