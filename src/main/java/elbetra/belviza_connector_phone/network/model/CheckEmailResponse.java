/*
 * Carries the email-check reply as a single boolean data flag, added to BaseModel's code and
 * message.
 */
package elbetra.belviza_connector_phone.network.model;

public class CheckEmailResponse extends BaseModel {
    public boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
