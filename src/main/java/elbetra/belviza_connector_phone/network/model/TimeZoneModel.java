package elbetra.belviza_connector_phone.network.model;

/**
 * The list of time zones the glasses know (res/raw/timezone.json). A QR code names a zone by its
 * index in this list.
 */
public class TimeZoneModel extends BaseModel {

    Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        Timezone[] timezone;

        public Timezone[] getTimezone() {
            return timezone;
        }
    }

    /**
     * key is the zone ID (e.g. Asia/Hong_Kong), timeZone its standard offset (e.g. GMT+08:00).
     */
    public static class Timezone {
        String key;
        String timeZone;

        public String getKey() {
            return key;
        }

        public String getTimeZone() {
            return timeZone;
        }
    }
}
