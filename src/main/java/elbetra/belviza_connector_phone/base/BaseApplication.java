/*
 * Serves as the process-wide Application and as a hub of static helpers. onCreate stores the
 * singleton, sets up the image loader, seeds Prefs defaults and starts Crashlytics; the static
 * methods then reach resources, SharedPreferences and the package manager through mInstance.
 * Authentication tokens and the welcome-page flag live in the private "Setting" preferences file
 * and are written with synchronous commit. Network requests share one lazily built Volley queue,
 * tagged so they can be cancelled together. Other helpers pick the UI locale, build gender and
 * country lists from resources and the countries.dat asset, format byte sizes and restart into the
 * splash screen.
 */
package elbetra.belviza_connector_phone.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.belviza.mediaTransfer.util.Prefs;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.SplashActivity;
import elbetra.belviza_connector_phone.manager.LanguageManger;
import elbetra.belviza_connector_phone.model.MAuth;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.model.MGender;
import elbetra.belviza_connector_phone.utils.MadConnectorUtills;

public class BaseApplication extends Application {
	/**
	 * Default tag given to queued requests when none is supplied; passing it to
	 * cancelPendingRequests cancels all of those requests.
	 */
	public static final String TAG = "VolleyPatterns";

private RequestQueue mRequestQueue;
	
	/**
	 * Set at the start of onCreate, and every static helper here dereferences it, so calling those
	 * helpers before the Application is created throws NullPointerException.
	 */
	private static BaseApplication mInstance;
	
	/**
	 * Rebuilt on every setImageToView call and kept here only as the most recent set of display
	 * options.
	 */
	private static DisplayImageOptions options;
	
	/**
	 * Created in onCreate and passed to every displayImage call made from setImageToView.
	 */
	private static ImageLoadingListener animateFirstListener;
	
	public static boolean QRCodeEncryption = true;
	
	@Override
	public void onCreate() {
		// Assigned first so that the static helpers work for anything that runs later in onCreate
		// or in other components.
		mInstance = this;
		// ImageLoader must be initialised before displayImage is used, so this runs before any
		// setImageToView call can happen.
		initImageLoader(this);
		animateFirstListener = new AnimateFirstDisplayListener();
		//Prefs
	    Prefs.initPrefs(this);
	    // These defaults are written on each launch and overwrite whatever was stored, so values
	    // changed at run time do not survive a restart.
	    Prefs.putString("IMAGE_PATH_WANT_TO_SHOW", "/DCIM/");
	    Prefs.putString("VIDEO_PATH_WANT_TO_SHOW", "/DCIM/");
	    Prefs.putString("MUSIC_PATH_WANT_TO_SHOW", "/msc/");
	    Prefs.putString("SELECTED_LAYOUT", "LAYOUT_GRID_VIEW");
	    // The cache path is built under the app's private cache directory, giving
	    // <cacheDir>/connector_.
	    Prefs.putString("PATH_TO_CACHE", new File(getCacheDir(), "connector_").getPath());
	    Prefs.putBoolean("IS_DEBUG_MODE", false);
		super.onCreate();
		// Crashlytics is started last, so failures earlier in onCreate happen before crash
		// reporting is active.
		Fabric.with(this, new Crashlytics());
	}
	
	public static BaseApplication getInstance(){
        return mInstance;
    }
	
	/**
	 * Built lazily on first use with the application context, so the queue is not tied to an
	 * Activity's lifetime; later calls return the same instance.
	 */
	public RequestQueue getRequestQueue() {
	    if (mRequestQueue == null) {
	        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
	    }

	    return mRequestQueue;
	}

	/**
	 * A null or empty tag falls back to TAG, so such requests can be cancelled together with
	 * cancelPendingRequests(TAG).
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
	    // set the default tag if tag is empty
	    req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

	    VolleyLog.d("Adding request to queue: %s", req.getUrl());

	    getRequestQueue().add(req);
	}

	/**
	 * Tags every request with TAG and, unlike the other overload, writes no debug log line.
	 */
	public <T> void addToRequestQueue(Request<T> req) {
	    // always use the default tag
	    req.setTag(TAG);

	    getRequestQueue().add(req);
	}

	/**
	 * Does nothing if no request was ever queued, because the queue is only created on first use.
	 */
	public void cancelPendingRequests(Object tag) {
	    if (mRequestQueue != null) {
	        mRequestQueue.cancelAll(tag);
	    }
	}
	
	public static void openAndroidPermissionsMenu() {
	    // Opens the system screen where the user grants this app permission to modify system
	    // settings, limited to this package through the package: URI.
	    Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
	    i.setData(Uri.parse("package:" + BaseApplication.getInstance().getPackageName()));
	    // Needed because the activity is started from the application context, which has no task
	    // of its own.
	    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    BaseApplication.getInstance().startActivity(i);
	}
	
	/**
	 * Joins the stored token type and access token with one space: "Bearer" and "abc" give "Bearer
	 * abc". With nothing stored, the result is a single space.
	 */
	public static String getBearerAccessToken() {
		return getTokenType() + " " + getAccessToken();
	}
	
	/**
	 * This is the same private "Setting" file that the token getters and setters open directly.
	 */
	public static SharedPreferences getSp() {
		return mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
	}
	
	public static boolean isShowWelcomePage() {
		// Defaults to true, so the welcome page shows until setShowWelcomePage(false) is called;
		// Logout sets it back to true.
		return getSp().getBoolean("isShowWelcomePage", true);
	}
	
	public static void setShowWelcomePage(boolean isShow) {
		getSp().edit().putBoolean("isShowWelcomePage", isShow).commit();
	}
	
	/**
	 * Returns "" when no token has been saved; the key name comes from a string resource shared
	 * with setAuth and Logout.
	 */
	public static String getAccessToken() {
		String result = "";
		SharedPreferences sp = mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		result = sp.getString(mInstance.getResources().getString(R.string.perferences_access_token), "");
		return result;
	}
	
	public static String getRefreshToken() {
		String result = "";
		SharedPreferences sp = mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		result = sp.getString(mInstance.getResources().getString(R.string.perferences_refresh_token), "");
		return result;
	}
	
	public static String getTokenType() {
		String result = "";
		SharedPreferences sp = mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		result = sp.getString(mInstance.getResources().getString(R.string.perferences_token_type), "");
		return result;
	}
	
	/**
	 * commit writes synchronously on the calling thread, so the value is on disk once this
	 * returns.
	 */
	public static void setAccessToken(String token) {
		SharedPreferences sp = mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(mInstance.getResources().getString(R.string.perferences_access_token), token);
		editor.commit();
	}
	
	public static void setRefreshToken(String token) {
		SharedPreferences sp = mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(mInstance.getResources().getString(R.string.perferences_refresh_token), token);
		editor.commit();
	}
	
	public static void setTokenType(String type) {
		SharedPreferences sp = mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(mInstance.getResources().getString(R.string.perferences_token_type), type);
		editor.commit();
	}
	
	/**
	 * Writes the type, access token and refresh token through one editor and a single commit
	 * rather than three separate writes.
	 */
	public static void setAuth(MAuth auth) {
		SharedPreferences sp = mInstance.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(mInstance.getResources().getString(R.string.perferences_token_type), auth.getToken_type());
		editor.putString(mInstance.getResources().getString(R.string.perferences_access_token), auth.getAccess_token());
		editor.putString(mInstance.getResources().getString(R.string.perferences_refresh_token), auth.getRefresh_token());
		editor.commit();
	}
	
	public static String getSerialNo() {
		return Build.SERIAL;
	}
	
	public static String getResourcesStr(String name) {
		// getIdentifier returns 0 when no string resource has that name, and getString(0) then
		// throws Resources.NotFoundException.
		int id_org = mInstance.getResources().getIdentifier(name, "string", mInstance.getPackageName());
		return mInstance.getResources().getString(id_org);
	}
	
	/**
	 * Clears the tokens by writing empty strings, so the getters return "" afterwards, and turns
	 * the welcome page back on in the same commit.
	 */
	public static void Logout() {
		SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isShowWelcomePage", true);
		editor.putString(BaseApplication.getInstance().getResources().getString(R.string.perferences_token_type), "");
		editor.putString(BaseApplication.getInstance().getResources().getString(R.string.perferences_access_token), "");
		editor.putString(BaseApplication.getInstance().getResources().getString(R.string.perferences_refresh_token), "");
		editor.commit();
	}
	
	/**
	 * Picks a locale from the saved language and country, falling back to the system locale. It
	 * then saves the locale through LanguageManger and applies it to the app's resources.
	 */
	public static void initConfig() {
		SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("Setting", Context.MODE_PRIVATE);
		Resources resources = BaseApplication.getInstance().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();

		String languageCode = sp.getString(BaseApplication.getInstance().getResources().getString(R.string.perferences_language), "");
		String regionCode = sp.getString(BaseApplication.getInstance().getResources().getString(R.string.perferences_country), "");
		// With no saved language, only Chinese system locales are kept. zh with country CN becomes
		// zh/CN; any other zh, such as zh_HK, becomes zh/TW; everything else becomes en with no
		// region.
		if(TextUtils.isEmpty(languageCode)){
			Locale mLocale = null;
			// getLocales() exists only from API 24, so older versions read the locale field
			// instead.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				mLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
			}
			else{
			    mLocale = Resources.getSystem().getConfiguration().locale;
			}
			String lang = mLocale.getLanguage();
			if(lang.equals("zh")) {
				String country = mLocale.getCountry();
				if(country.toUpperCase().equals("CN")) {
					languageCode = "zh";
					regionCode = Locale.SIMPLIFIED_CHINESE.getCountry();
				}
				else {
					languageCode = "zh";
					regionCode = Locale.TRADITIONAL_CHINESE.getCountry();
				}
			}
			else {
				languageCode = "en";
				regionCode = "";
			}
		}
		else {
			// A saved code is kept only if it is zh, cn or en in any letter case, and its saved
			// region is then kept too. For example, a saved "fr" is replaced by en with no region.
			String upperCode = languageCode.toUpperCase();
			if(upperCode.equals("ZH") == false && upperCode.equals("CN") == false && upperCode.equals("EN") == false){
				languageCode = "en";
				regionCode = "";
			}
		}
		Locale myLocale = new Locale(languageCode, regionCode);
        config.locale = myLocale;
        LanguageManger.SaveLanguage(config.locale);
		// Applied to the application's Resources, which the later string lookups through mInstance
		// use.
		resources.updateConfiguration(config, dm);
	}
	
	/**
	 * Builds a new list on each call from localized strings, in the order male, female, not
	 * specified.
	 */
	public static ArrayList<MGender> getGenderList() {
		ArrayList<MGender> genderList = new ArrayList<MGender>();
		MGender male = new MGender(MGender.Gender.MALE, mInstance.getString(R.string.register_gender_male));
		MGender female = new MGender(MGender.Gender.Female, mInstance.getString(R.string.register_gender_female));
		MGender notSpecified = new MGender(MGender.Gender.Not_Specified, mInstance.getString(R.string.register_gender_notspecified));
		genderList.add(male);
		genderList.add(female);
		genderList.add(notSpecified);
		return genderList;
	}
	
	/**
	 * Matches on the Gender enum's index; an index with no match yields the last entry,
	 * Not_Specified.
	 */
	public static MGender findGender(int index) {
		ArrayList<MGender> genderList = getGenderList();
		for(MGender gender : genderList) {
			if(gender.getGender().getIndex() == index)
				return gender;
		}
		return genderList.get(genderList.size() - 1);
	}
	
	/**
	 * Reads countries.dat from assets as UTF-8, one country per line, and gives each MCountry its
	 * zero-based line number; the result keeps file order.
	 */
	public static ArrayList<MCountry> getAllCountryArrayList() {
		BufferedReader input_country = null;
		SparseArray<ArrayList<MCountry>> map_country = new SparseArray<ArrayList<MCountry>>();
		// 233 is only the initial capacity; the list grows if the asset holds more lines.
		ArrayList<MCountry> list = new ArrayList<MCountry>(233);
		try {
			input_country = new BufferedReader(new InputStreamReader(mInstance.getAssets().open("countries.dat"), "UTF-8"));
			String countryItemStr = null;
			
			int index_line = 0;
	        while ((countryItemStr = input_country.readLine()) != null) {
	        	MCountry mCountry = new MCountry(mInstance, countryItemStr, index_line);
	        	list.add(mCountry);
	        	// Countries that share a numeric country code are grouped under that code.
	        	ArrayList<MCountry> countryListForISO = map_country.get(mCountry.getCountryCode());
	        	if(countryListForISO == null) {
	        		countryListForISO = new ArrayList<MCountry>();
	        		map_country.put(mCountry.getCountryCode(), countryListForISO);
	        	}
	        	countryListForISO.add(mCountry);
	        	index_line++;
	        }
		} catch (IOException e) {
			// After a read error, the countries parsed so far are still returned, which may be an
			// empty list.
			MadConnectorUtills.DebugLog("Country", "onError : " + e.toString());
		} catch (Throwable e) {
			// any other failure still returns what was read so far
		} finally {
			// Closed in finally so the asset stream is released on every path; a failure while
			// closing is ignored.
			if (input_country != null) {
				try {
					input_country.close();
				} catch (IOException e) {
				}
			}
		}
		return list;
	}
	
	/**
	 * Uses the same parsing as getAllCountryArrayList but collects only the display names.
	 */
	public static String[] getAllCountryStringList() {
		SparseArray<ArrayList<MCountry>> map_country = new SparseArray<ArrayList<MCountry>>();
		ArrayList<String> list = new ArrayList<String>(233);
		String[] list_string = new String[233];
		BufferedReader input_country = null;
		try {
			input_country = new BufferedReader(new InputStreamReader(mInstance.getAssets().open("countries.dat"), "UTF-8"));
			String countryItemStr = null;
			
			int index_line = 0;
	        while ((countryItemStr = input_country.readLine()) != null) {
	        	MCountry mCountry = new MCountry(mInstance, countryItemStr, index_line);
	        	list.add(mCountry.getName());
	        	ArrayList<MCountry> countryListForISO = map_country.get(mCountry.getCountryCode());
	        	if(countryListForISO == null) {
	        		countryListForISO = new ArrayList<MCountry>();
	        		map_country.put(mCountry.getCountryCode(), countryListForISO);
	        	}
	        	countryListForISO.add(mCountry);
	        	index_line++;
	        }
		} catch (IOException e) {
			MadConnectorUtills.DebugLog("Country", "onError : " + e.toString());
		} catch (Throwable e) {
			// any other failure still returns what was read so far
		} finally {
			if (input_country != null) {
				try {
					input_country.close();
				} catch (IOException e) {
				}
			}
		}
		// toArray fills the preallocated 233-slot array when the names fit, so with fewer lines
		// the returned array stays 233 long and the slots after the last name are null. With more
		// lines, a new array of exact size is returned.
		return list.toArray(list_string);
	}
	
	/**
	 * Each entry is the name followed by the code string in brackets, in the form "Name (code)".
	 */
	public static String[] getAllCountryISO() {
		SparseArray<ArrayList<MCountry>> map_country = new SparseArray<ArrayList<MCountry>>();
		ArrayList<String> list = new ArrayList<String>(233);
		String[] list_string = new String[233];
		BufferedReader input_country = null;
		try {
			input_country = new BufferedReader(new InputStreamReader(mInstance.getAssets().open("countries.dat"), "UTF-8"));
			String countryItemStr = null;
			
			int index_line = 0;
	        while ((countryItemStr = input_country.readLine()) != null) {
	        	MCountry mCountry = new MCountry(mInstance, countryItemStr, index_line);
	        	list.add(mCountry.getName() + " (" + mCountry.getCountryCodeStr() + ")");
	        	ArrayList<MCountry> countryListForISO = map_country.get(mCountry.getCountryCode());
	        	if(countryListForISO == null) {
	        		countryListForISO = new ArrayList<MCountry>();
	        		map_country.put(mCountry.getCountryCode(), countryListForISO);
	        	}
	        	countryListForISO.add(mCountry);
	        	index_line++;
	        }
		} catch (IOException e) {
			MadConnectorUtills.DebugLog("Country", "onError : " + e.toString());
		} catch (Throwable e) {
			// any other failure still returns what was read so far
		} finally {
			if (input_country != null) {
				try {
					input_country.close();
				} catch (IOException e) {
				}
			}
		}
		// As in getAllCountryStringList, fewer than 233 lines leave null slots at the end of the
		// returned array.
		return list.toArray(list_string);
	}
	
	/**
	 * Returns the countries grouped by numeric country code, with each group in file order.
	 */
	public static SparseArray<ArrayList<MCountry>> getAllCountrySparseArray() {
		BufferedReader input_country = null;
		SparseArray<ArrayList<MCountry>> map_country = new SparseArray<ArrayList<MCountry>>();
		ArrayList<MCountry> list = new ArrayList<MCountry>(233);
		try {
			input_country = new BufferedReader(new InputStreamReader(mInstance.getAssets().open("countries.dat"), "UTF-8"));
			String countryItemStr = null;
			
			int index_line = 0;
	        while ((countryItemStr = input_country.readLine()) != null) {
	        	MCountry mCountry = new MCountry(mInstance, countryItemStr, index_line);
	        	list.add(mCountry);
	        	ArrayList<MCountry> countryListForISO = map_country.get(mCountry.getCountryCode());
	        	if(countryListForISO == null) {
	        		countryListForISO = new ArrayList<MCountry>();
	        		map_country.put(mCountry.getCountryCode(), countryListForISO);
	        	}
	        	countryListForISO.add(mCountry);
	        	index_line++;
	        }
		} catch (IOException e) {
			MadConnectorUtills.DebugLog("Country", "onError : " + e.toString());
		} catch (Throwable e) {
			// any other failure still returns what was read so far
		} finally {
			if (input_country != null) {
				try {
					input_country.close();
				} catch (IOException e) {
				}
			}
		}
		return map_country;
	}

	/**
	 * The argument is passed to getPackageInfo as a package name, and a lookup failure means the
	 * package is treated as not installed.
	 */
	public static boolean appInstalledOrNot(String uri) {
	    PackageManager pm = mInstance.getPackageManager();
	    boolean app_installed = false;
	    try {
	        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	        app_installed = true;
	        // log total / available external storage
	        Environment.getDataDirectory();
	        // After the package is found, total and free external storage are logged; any
	        // exception here also makes the method return false, because the catch covers the
	        // whole block.
	        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
	        // The block count is cast to long before multiplying, so the byte total does not
	        // overflow int on large volumes.
	        long bytesAvailable = (long) stat.getAvailableBlocks() * stat.getBlockSize();
	        MadConnectorUtills.DebugLog("Memory", bytesToHuman((long) stat.getBlockCount() * stat.getBlockSize()) + "/" + bytesToHuman(bytesAvailable));
	    }
	    catch (Exception e) {
	        app_installed = false;
	    }
	    finally {
	    	// Returning from finally yields app_installed on every path and discards any exception
	    	// raised in the try.
	    	return app_installed;
	    }
	}
	
	/**
	 * "#.##" keeps up to two decimals and drops trailing zeros: 1.5 gives "1.5" and 2.0 gives "2".
	 */
	public static String floatForm (double  d) {
	   return new DecimalFormat("#.##").format(d);
	}
	
	/**
	 * Picks the largest binary unit not above size and divides by it: 1536 gives "1.5 Kb" and
	 * 5368709120 gives "5 Gb". Sizes below 1024, including negatives, are printed as bytes.
	 */
	public static String bytesToHuman (long size) {
		long KB = 1024;
		long MB = KB * 1024;
		long GB = MB * 1024;
		long TB = GB * 1024;
		long PB = TB * 1024;
		long EB = PB * 1024;

		if (size < KB) {
			return floatForm(size) +  " byte";
		}
		else if (size >= KB && size < MB) {
			return floatForm((double)size / KB) + " Kb";
		}
		else if (size >= MB && size < GB) {
			return floatForm((double)size / MB) + " Mb";
		}
		else if (size >= GB && size < TB) {
			return floatForm((double)size / GB) + " Gb";
		}
		else if (size >= TB && size < PB) {
			return floatForm((double)size / TB) + " Tb";
		}
		else if (size >= PB && size < EB) {
			return floatForm((double)size / PB) + " Pb";
		}
		else if (size >= EB) {
			return floatForm((double)size / EB) + " Eb";
		}
		else {
			return "???";
		}
	}
	
	/**
	 * Configures five loader threads and turns on memory and disk caching as the default display
	 * options.
	 */
	private void initUniversalImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
	        this)
	    .threadPoolSize(5)
	    .denyCacheImageMultipleSizesInMemory()
	    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
	    .tasksProcessingOrder(QueueProcessingType.LIFO)
	    .writeDebugLogs()
	    .defaultDisplayImageOptions(defaultOptions)
	    .build();
		ImageLoader.getInstance().init(config);
		   
	}
	
	/**
	 * Lowers loader thread priority by two and caps the disk cache at 50 MiB with MD5-hashed file
	 * names. It serves the newest queued task first and holds bitmaps in a weak-reference memory
	 * cache, so they can be garbage-collected.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(50 * 1024 * 1024) // 50 MiB
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.memoryCache(new WeakMemoryCache())
			.denyCacheImageMultipleSizesInMemory();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
	
	/**
	 * Shows stub, empty and error drawables while loading, for an empty URI and on failure.
	 * Results are cached in memory and on disk, and EXIF orientation is applied.
	 */
	public static void setImageToView(String imageuri, ImageView imageview) {
		BitmapFactory.Options mBitmapOptions = new BitmapFactory.Options();
        
		options = new DisplayImageOptions.Builder()
	        .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
	        .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
	        .showImageOnFail(R.drawable.ic_error) // resource or drawable
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .considerExifParams(true)
	        .decodingOptions(mBitmapOptions)
	        .build();
		
		ImageLoader.getInstance().displayImage(imageuri, imageview, options, animateFirstListener);
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every image shown and grows by one entry per
		 * distinct URI for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Records a URI only on its first successful load; null bitmaps and repeat loads
				// leave the list unchanged.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * Returns "" if the package info cannot be read.
	 */
	public static String getAppVersionName() {
		try {
			PackageInfo pInfo = mInstance.getPackageManager().getPackageInfo(mInstance.getPackageName(), 0);
			return pInfo.versionName;
		} catch (Exception e) {
			return "";
		} catch (Throwable e) {
			return "";
		}
	}
	
	/**
	 * Launches SplashActivity and finishes the given activity without restarting the process;
	 * returns false and does nothing when activity is null.
	 */
	public static boolean restartApplication(Activity activity) {
		if (activity == null) {
			return false;
		}
		Intent intent = new Intent();
		intent.setClass(activity, SplashActivity.class);
		activity.startActivity(intent);
		activity.finish();
		return true;
	}
}
