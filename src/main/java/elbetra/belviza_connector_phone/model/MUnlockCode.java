/*
 * Filled by Gson through NormalApi, which matches fields by name, so data and unlockCode must
 * equal the JSON keys. Gson does not need the setters.
 */
package elbetra.belviza_connector_phone.model;

import elbetra.belviza_connector_phone.network.model.BaseModel;

/**
 * Reply of GET /users/device/unlock/&lt;serial&gt;: data.unlockCode unlocks the glasses.
 */
public class MUnlockCode extends BaseModel {
    /**
     * Null when the reply has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String unlockCode;

        public String getUnlockCode() {
            return unlockCode;
        }

        public void setUnlockCode(String unlockCode) {
            this.unlockCode = unlockCode;
        }
    }
}
