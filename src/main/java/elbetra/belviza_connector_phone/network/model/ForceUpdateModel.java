/*
 * Models the version-check reply. Its data holds the current app version and a VersionControl,
 * which keeps a force-update flag, a version string and a link for each of two platforms. Only
 * getters exist, so callers can read these objects but not change them.
 */
package elbetra.belviza_connector_phone.network.model;

public class ForceUpdateModel extends BaseModel{

    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Data and VersionControl are inner rather than static classes, so each instance needs an
     * enclosing ForceUpdateModel.
     */
    public class Data {

        private String app_version;
        private VersionControl versionControl;


        public String getApp_version() {
            return app_version;
        }

        public VersionControl getVersionControl() {
            return versionControl;
        }
    }

    public class VersionControl{

        private boolean iosForceUpdate;
        private boolean aosForceUpdate;
        private String aosAppVersion;
        private String iosAppVersion;

        private String iosAppLink;
        private String aosAppLink;

        public boolean isIosForceUpdate() {
            return iosForceUpdate;
        }

        public boolean isAosForceUpdate() {
            return aosForceUpdate;
        }

        public String getIosAppVersion() {
            return iosAppVersion;
        }

        public String getAosAppVersion() {
            return aosAppVersion;
        }

        public String getIosAppLink() {
            return iosAppLink;
        }

        public String getAosAppLink() {
            return aosAppLink;
        }
    }
}
