/*
 * Pairs a Gender constant with a display string. The nested enum maps numeric indexes and text
 * keys back to constants and falls back to Not_Specified whenever nothing matches.
 */
package elbetra.belviza_connector_phone.model;

public class MGender {
    private Gender gender;
    private String value;

    public MGender(Gender gender, String value) {
        this.gender = gender;
        this.value = value;
    }

    public Gender getGender() {
        return gender;
    }

    public String getValue(){
        return this.value;
    }

    public enum Gender {
        /**
         * Indexes run 0 to 2 and keys are the English labels that fromId compares against.
         */
        MALE(0, "Male"), Female(1, "Female"), Not_Specified(2,"Not Specified");

        private final int index;
        private final String key;

        Gender(int index, String key) {
            this.index = index;
            this.key = key;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns the first constant whose index equals the argument; an unknown index such as 5
         * gives Not_Specified.
         */
        public static Gender fromId(int index) {
            for (Gender type : Gender.values()) {
                if (type.getIndex() == index) {
                    return type;
                }
            }
            return Not_Specified;
        }

        /**
         * The key match ignores case, so "male" gives MALE; null or unmatched text gives
         * Not_Specified because equalsIgnoreCase returns false for null.
         */
        public static Gender fromId(String key) {
            for (Gender type : Gender.values()) {
                if (type.getKey().equalsIgnoreCase(key)) {
                    return type;
                }
            }
            return Not_Specified;
        }

        public String getKey() {
            return key;
        }
    }
}
