package elbetra.belviza_connector_phone.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.base.BaseApplication;

/**
 * The app's language (English, Traditional or Simplified Chinese), kept in the "Setting"
 * preferences under the same keys BaseApplication.initConfig reads.
 */
public class LanguageManger {

    public enum Language {
        EN, TC, SC
    }

    /**
     * One value per language, e.g. the links of Constants.
     */
    public static class BaseLanguageItem<T> {
        private final List<Item<T>> items;

        public BaseLanguageItem(List<Item<T>> items) {
            this.items = items;
        }

        /** The value for the language, else the first one. */
        public T getValue(Language language) {
            for (Item<T> item : items) {
                if (item.language == language) {
                    return item.value;
                }
            }
            return items.isEmpty() ? null : items.get(0).value;
        }

        public static class Item<T> {
            private final T value;
            private final Language language;

            public Item(T value, Language language) {
                this.value = value;
                this.language = language;
            }
        }
    }

    public static void SaveLanguage(Locale locale) {
        Resources res = BaseApplication.getInstance().getResources();
        BaseApplication.getSp().edit()
                .putString(res.getString(R.string.perferences_language), locale.getLanguage())
                .putString(res.getString(R.string.perferences_country), locale.getCountry())
                .commit();
    }

    private static Locale getSavedLocale() {
        Resources res = BaseApplication.getInstance().getResources();
        String language = BaseApplication.getSp().getString(res.getString(R.string.perferences_language), "");
        String country = BaseApplication.getSp().getString(res.getString(R.string.perferences_country), "");
        return language.isEmpty() ? Locale.ENGLISH : new Locale(language, country);
    }

    /** The saved language as a locale name ("en", "zh_TW", "zh_CN"), sent as preferred_lang. */
    public static String LoadLanguage() {
        return getSavedLocale().toString();
    }

    public static Language getCurrentLanguage() {
        Locale locale = getSavedLocale();
        if (!"zh".equalsIgnoreCase(locale.getLanguage())) {
            return Language.EN;
        }
        return "CN".equalsIgnoreCase(locale.getCountry()) ? Language.SC : Language.TC;
    }

    /** "en", "tc" or "sc": the lang of the warranty query. */
    public static String getLanguageShortForm() {
        return getCurrentLanguage().name().toLowerCase(Locale.US);
    }

    /**
     * Applies the saved language to the application's and the activity's resources.
     */
    public static void UpdateAppLanuageConfiguration(Activity activity) {
        Locale locale = getSavedLocale();
        Locale.setDefault(locale);
        for (Resources resources : new Resources[]{BaseApplication.getInstance().getResources(), activity.getResources()}) {
            Configuration config = resources.getConfiguration();
            config.locale = locale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
