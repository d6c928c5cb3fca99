/*
 * Holds the account server address pieces and the per-language web links shared across the app.
 * DOMAIN and sTesting are the only non-final fields, so code can change them while it runs; the
 * rest stay fixed. Each link set pairs one URL with each of the three languages EN, TC and SC.
 */
package elbetra.belviza_connector_phone.app;

import java.util.Arrays;

import elbetra.belviza_connector_phone.manager.LanguageManger;

/**
 * Server addresses and per-language links used across the app.
 */
public class Constants {
    //Domain: a setting, so a run can point the app at another account server
    public static String DOMAIN =  "https://account.vendor.example";
    //API version
    public static final String API_VERSION = "/apiv2";
    //Flavors: empty is production
    public static final String FLAVORS = "";
    //STORE
    public static final String URL_STORE = "http://store.vendor.example";
    //MALL
    public static final String URL_MALL = "https://mall.vendor.example";

    /**
     * Terms links: one Item per language, built from a fixed-size list made by Arrays.asList, with
     * each URL tagged by its Language value.
     */
    public static final LanguageManger.BaseLanguageItem<String> URL_TAC = new LanguageManger.BaseLanguageItem<String>(
            Arrays.asList(new LanguageManger.BaseLanguageItem.Item<>("http://vendor.example/terms", LanguageManger.Language.EN),
                    new LanguageManger.BaseLanguageItem.Item<>("http://vendor.example/zh/terms",LanguageManger.Language.TC),
                    new LanguageManger.BaseLanguageItem.Item<>("http://vendor.example/cn/terms",LanguageManger.Language.SC)));

    /**
     * Privacy policy links, built the same way with one URL for each language.
     */
    public static final LanguageManger.BaseLanguageItem<String> URL_PRIVACY_POLICY = new LanguageManger.BaseLanguageItem<String>(
            Arrays.asList(new LanguageManger.BaseLanguageItem.Item<>("http://vendor.example/privacypolicy",LanguageManger.Language.EN),
                    new LanguageManger.BaseLanguageItem.Item<>("http://vendor.example/zh/privacypolicy",LanguageManger.Language.TC),
                    new LanguageManger.BaseLanguageItem.Item<>("http://vendor.example/cn/privacypolicy",LanguageManger.Language.SC)));

    /**
     * Support links; unlike the other two sets, every entry here uses https.
     */
    public static final LanguageManger.BaseLanguageItem<String> URL_SUPPORT = new LanguageManger.BaseLanguageItem<String>(
            Arrays.asList(new LanguageManger.BaseLanguageItem.Item<>("https://vendor.example/support", LanguageManger.Language.EN),
                    new LanguageManger.BaseLanguageItem.Item<>("https://vendor.example/zh/support", LanguageManger.Language.TC),
                    new LanguageManger.BaseLanguageItem.Item<>("https://vendor.example/cn/support", LanguageManger.Language.SC)));

    //Testing
    public static boolean sTesting = false;

}
