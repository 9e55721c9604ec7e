/*
 * Decides whether each named ad placement may be shown, resolves the ad id to request for it and
 * starts native ad loads through the Google Mobile Ads SDK. Configuration arrives through
 * applyConfig or loadConfig, which fill a static key-to-item map via rebuildItemConfigs; that
 * rebuild also tries to initialise the SDK and marks the config ready. Callers gate on
 * isAdItemEnabled, which checks privacy mode, network, config version and item presence, then a
 * days-since-first-launch delay and a per-key hourly throttle. Only then does it ask
 * isAdTypeEnabled whether the item's type can serve. The id getters use one table per type, and an
 * id set in the item config overrides the built-in one. saveFirstLaunchTime must have run before
 * any item can be enabled.
 */
package com.bralerix.ad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bluelinelabs.logansquare.LoganSquare;
import com.common.config.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.bralerix.ad.NativeAdCallback;
import com.bralerix.ad.config.AdConfig;
import com.bralerix.ad.config.AdItemConfig;
import com.bralerix.application.App;
import com.bralerix.utils.IoUtils;
import com.bralerix.utils.Logger;
import com.bralerix.utils.NetworkUtils;
import com.bralerix.utils.PrefUtils;
import com.bralerix.manager.PrivacyManager;
import com.bralerix.plugin.config.PluginConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AdManager {
    /**
     * Preference key holding the first-launch timestamp in milliseconds; isAdItemEnabled measures
     * each item's dayInterval from it.
     */
    private static final String KEY_FIRST_LAUNCHER_TIME = "pref_first_launcher_time";

    private static AdManager instance;
    private AdConfig config;
    /**
     * Set true once rebuildItemConfigs finishes; callers can poll it through isConfigReady.
     */
    private boolean configReady = false;

    /**
     * Tracks whether MobileAds.initialize has succeeded. initAdMobSdk resets it to false whenever
     * bit 1 is clear in the config flags.
     */
    private boolean adMobInitialized = false;
    private boolean interstitialReady = false;
    private boolean bannerReady = false;
    private boolean nativeReady = false;

    /**
     * Both maps are static, so every AdManager instance shares them. itemConfigs is cleared and
     * refilled on each rebuild, while lastShownTimes is never cleared in this class.
     */
    private static final Map<String, AdItemConfig> itemConfigs = new HashMap<>();
    /**
     * Wall-clock time in milliseconds at which each key last passed the throttle check in
     * isAdItemEnabled.
     */
    private static final Map<String, Long> lastShownTimes = new HashMap<>();


    /**
     * Lazily creates the single shared instance on first call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Stores the current time only when no value exists yet, so repeated calls keep the original
     * first-launch time. Without this key, isAdItemEnabled refuses every item.
     */
    public void saveFirstLaunchTime(Context context) {
        if (!PrefUtils.hasKey(context, KEY_FIRST_LAUNCHER_TIME)) {
            PrefUtils.putLong(context, KEY_FIRST_LAUNCHER_TIME, System.currentTimeMillis());
        }
    }

    public boolean isConfigReady() {
        return configReady;
    }

    public void setConfigReady(boolean ready) {
        this.configReady = ready;
    }

    /**
     * A null config, or one with no items, is ignored and the previous config and map are kept. A
     * non-empty config replaces the current one wholesale and rebuilds the item map.
     */
    public synchronized void applyConfig(AdConfig config) {
        if (config == null || config.items == null || config.items.size() == 0) {
            return;
        }
        this.config = config;
        rebuildItemConfigs();
    }

    /**
     * Does nothing once a config is present, so it loads only on the first call or after a failed
     * parse left config null. A JSON string saved in preferences wins over the bundled
     * adConfig.json asset.
     */
    public synchronized void loadConfig(Context context) {
        if (this.config != null) {
            return;
        }
        String configJson = PrefUtils.getString(App.getContext(), "pref_ad_control_config", "");
        if (TextUtils.isEmpty(configJson)) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("adConfig.json");
                // A missing or malformed asset leaves config null. rebuildItemConfigs then returns
                // without building anything, and isAdItemEnabled calls loadConfig again on its
                // next call.
                config = LoganSquare.parse(inputStream, AdConfig.class);
            } catch (Exception e) {
                // no-op
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
            rebuildItemConfigs();
        } else {
            try {
                // A parse failure here is only printed; config stays null, as in the asset branch.
                config = LoganSquare.parse(configJson, AdConfig.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            rebuildItemConfigs();
        }

    }

    /**
     * SDK initialisation is tried first, then the map is refilled from config.items. Items that
     * are null or have an empty key are skipped, and when two items share a key the later one
     * replaces the earlier.
     */
    private void rebuildItemConfigs() {
        if (config == null) {
            return;
        }
        initAds(App.getContext());
        itemConfigs.clear();
        if (config.items != null) {
            for (AdItemConfig item : config.items) {
                if (item == null || TextUtils.isEmpty(item.key)) {
                    continue;
                }
                try {
                    itemConfigs.put(item.key, item);
                } catch (Exception e) {
                    // no-op
                }
            }
        }
        // The three default items below are added only when the config did not define their key
        // and the matching switch is on. Each gets type 1 and AdItemConfig's field defaults,
        // except that app_out_screen_on_native also gets a 24-hour throttle.
        if (!itemConfigs.containsKey("call_finish") && AppConfig.CALL_FINISH_AD_ENABLED) {
            AdItemConfig item = new AdItemConfig();
            item.key = "call_finish";
            item.type = 1;
            itemConfigs.put("call_finish", item);
        }
        if (!itemConfigs.containsKey("app_out_screen_on_native") && AppConfig.SCREEN_ON_AD_ENABLED) {
            AdItemConfig item = new AdItemConfig();
            item.key = "app_out_screen_on_native";
            item.type = 1;
            item.hourInterval = 24;
            itemConfigs.put("app_out_screen_on_native", item);
        }
        if (!itemConfigs.containsKey("menu_big") && PluginConfig.getInstance().getBoolean("show_menu_big_ad_item", true)) {
            AdItemConfig item = new AdItemConfig();
            item.key = "menu_big";
            item.type = 1;
            itemConfigs.put("menu_big", item);
        }
        configReady = true;
    }

    /**
     * Passes the fixed app id from getAdMobAppId; the attempt is skipped quietly when any
     * precondition in initAdMobSdk fails.
     */
    public void initAds(Context context) {
        initAdMobSdk(context, getInstance().getAdMobAppId());
    }

    /**
     * Tests whether the given bit is set in config.flags; a zero flag or a missing config counts
     * as unset. Example: flags 3 with flag 1 gives 3 & 1 = 1, so true; flags 2 gives 2 & 1 = 0, so
     * false.
     */
    private boolean hasAdFlag(int flag) {
        if (flag != 0 && config != null) {
            return (flag & config.flags) != 0;
        } else {
            return false;
        }
    }

    /**
     * Initialisation needs accepted privacy terms, no anonymous mode and bit 1 in the config
     * flags. MobileAds.initialize is skipped while adMobInitialized is already true. If the SDK
     * throws, the field stays false, so a later call retries.
     */
    private void initAdMobSdk(Context context, String appId){
        if(!PrivacyManager.getInstance().isPrivacyAccepted(context)) {
            return;
        }
        Logger.debug("initAdMobAd isAnonymousMode: " + PrivacyManager.getInstance().isAnonymousMode(App.getContext()));
        if(PrivacyManager.getInstance().isAnonymousMode(App.getContext())){
            return;
        }

        if (hasAdFlag(1)) {
            if (!adMobInitialized) {
                try {
                    MobileAds.initialize(context.getApplicationContext(), appId);
                    adMobInitialized = true;
                } catch (Throwable throwable) {
                    adMobInitialized = false;
                }
            }
        } else {
            // Clearing bit 1 marks the SDK as uninitialised even if it was started earlier, so
            // type-1 items then report disabled.
            adMobInitialized = false;
        }
    }

    /**
     * Type 0 is never enabled and type 16 is always enabled. Type 1 retries SDK initialisation
     * before answering. Types 4 and 32 report their own ready fields, and any other type falls
     * back to the SDK state.
     */
    public boolean isAdTypeEnabled(int type) {
        if (type == 0) {
            return false;
        }
        switch (type) {
            case 1:
                if (!adMobInitialized) {
                    initAdMobSdk(App.getContext(), AdManager.getInstance().getAdMobAppId());
                }
                return adMobInitialized;

            case 4:
                return bannerReady;

            case 16:
                return true;

            case 32:
                return nativeReady;

            default:
                return adMobInitialized;
        }
    }

    /**
     * Returns false at the first failing check, in this order: anonymous mode, no network, an
     * extra-ads key while AppConfig.EXTRA_ADS_ENABLED is off, no config, config version, unknown
     * key, first-launch delay and hourly throttle. The type check comes last.
     */
    public boolean isAdItemEnabled(Context context, String key) {
        Logger.log("isAdItemEnabled isAnonymousMode: " + PrivacyManager.getInstance().isAnonymousMode(App.getContext()));
        if(PrivacyManager.getInstance().isAnonymousMode(App.getContext())){
            Logger.log("anonymous mode, abort");
            return false;
        }
        if (!NetworkUtils.isNetworkConnected(context)) {
            Logger.log("network disconnected, abort");
            return false;
        }
        if (!AppConfig.EXTRA_ADS_ENABLED) {
            if (key.equals("detail_interstitial")
                    || key.equals("detail_native") || key.equals("emoji_icon")
                    || key.equals("menu") || key.equals("top_bar_icon")) {
                return false;
            }
        }

        if (config == null) {
            Logger.log("ad config is null, abort");
            // Starts a config load so a later call may succeed, but this call still reports the
            // item disabled.
            loadConfig(context);
            return false;
        }

        // A config with a set version below 4442 disables all ad items.
        if (config.version > 0 && config.version < 4442) {
            return false;
        }

        AdItemConfig itemConfig = getItemConfig(key);
        if (itemConfig == null) {
            Logger.log("can not find ad item config, abort");
            return false;
        }
        // When the item's type is not yet enabled, initialisation is retried early, giving the
        // final isAdTypeEnabled check a chance to pass.
        if (!isAdTypeEnabled(itemConfig.type)) {
            initAds(context);
        }

        long now = System.currentTimeMillis();
        if (PrefUtils.hasKey(context, KEY_FIRST_LAUNCHER_TIME)) {
            // Example: dayInterval 2 gives 2 × 86,400,000 = 172,800,000 ms, so the item stays off
            // until two days after first launch. Because of Math.abs, setting the clock back by
            // less than that span also keeps the item off.
            if (Math.abs(now - PrefUtils.getLong(context, KEY_FIRST_LAUNCHER_TIME)) < itemConfig.dayInterval * (float) DateUtils.DAY_IN_MILLIS) {
                return false;
            }
            // Example: with hourInterval 24, a key that passed at 09:00 is refused until 09:00 the
            // next day, 86,400,000 ms later. A key with no recorded time skips this check.
            if (lastShownTimes.containsKey(key)
                    && Math.abs(now - lastShownTimes.get(key)) < itemConfig.hourInterval * (float) DateUtils.HOUR_IN_MILLIS) {
                return false;
            }
            // The time is recorded before the type check below, so a call that passes the throttle
            // starts a new interval even if the method then returns false.
            lastShownTimes.put(key, System.currentTimeMillis());
        } else {
            // No stored first-launch time means saveFirstLaunchTime has not run, and every item is
            // refused.
            return false;
        }

        return isAdTypeEnabled(itemConfig.type);
    }

    /**
     * Returns null for an empty map, an empty or null key, or an unknown key.
     */
    public AdItemConfig getItemConfig(String key) {
        if (itemConfigs.size() == 0 || TextUtils.isEmpty(key)
                || !itemConfigs.containsKey(key)) {
            return null;
        }
        return itemConfigs.get(key);
    }

    /**
     * Same lookup as getItemConfig, but any miss yields type 0, which isAdTypeEnabled treats as
     * disabled.
     */
    public int getItemType(String key) {
        if (itemConfigs.size() == 0 || TextUtils.isEmpty(key)
                || !itemConfigs.containsKey(key)) {
            return 0;
        }
        return itemConfigs.get(key).type;
    }

    /**
     * Maps a type to its id table: 1 to getAdMobUnitId, 4 to getPlacementId, 32 to getSlotId and
     * 16 to getRawId. Any other type yields an empty string.
     */
    public String getAdIdForType(int type, String key) {
        switch (type) {
            case 1:
                return getAdMobUnitId(key);
            case 4:
                return getPlacementId(key);
            case 32:
                return getSlotId(key);
            case 16:
                return getRawId(key);
        }
        return "";
    }

    /**
     * Same dispatch as getAdIdForType, driven by the item's own type and key; a null item gives an
     * empty string.
     */
    public String getAdIdForConfig(AdItemConfig itemConfig) {
        if (itemConfig == null) {
            return "";
        }
        switch (itemConfig.type) {
            case 1:
                return getAdMobUnitId(itemConfig.key);
            case 4:
                return getPlacementId(itemConfig.key);
            case 32:
                return getSlotId(itemConfig.key);
            case 16:
                return getRawId(itemConfig.key);
        }
        return "";
    }

    /**
     * Resolves the item first, so a key that is not in the config map gives an empty string rather
     * than a built-in table entry.
     */
    public String getAdIdForKey(String key) {
        if (key == null || key.equals("")) {
            return "";
        }
        AdItemConfig itemConfig = getItemConfig(key);
        if (itemConfig == null) {
            return "";
        }
        switch (itemConfig.type) {
            case 1:
                return getAdMobUnitId(itemConfig.key);
            case 4:
                return getPlacementId(itemConfig.key);
            case 32:
                return getSlotId(itemConfig.key);
            case 16:
                return getRawId(itemConfig.key);
        }
        return "";
    }

    /**
     * A non-empty adId in the item config overrides the built-in table. Otherwise the key is
     * looked up in the switch, and an unknown key gives an empty string. The key must not be null
     * here, because switching on a null String throws NullPointerException.
     */
    public String getAdMobUnitId(String key) {
        String adId;
        AdItemConfig itemConfig = AdManager.getInstance().getItemConfig(key);
        if (itemConfig != null && !TextUtils.isEmpty(itemConfig.adId)) {
            adId = itemConfig.adId;
        } else {
            switch (key) {
                case "theme_detail_banner":
                    adId = "YOUR_ADMOB_UNIT_ID_THEME_DETAIL_BANNER";
                    break;
                case "theme_try_banner":
                    adId = "YOUR_ADMOB_UNIT_ID_THEME_TRY_BANNER";
                    break;
                case "custom_banner":
                    adId = "YOUR_ADMOB_UNIT_ID_CUSTOM_BANNER";
                    break;
                case "battery_ad":
                    adId = "YOUR_ADMOB_UNIT_ID_BATTERY_AD";
                    break;
                case "detail_interstitial":
                    adId = "YOUR_ADMOB_UNIT_ID_DETAIL_INTERSTITIAL";
                    break;
                case "clean_ad":
                    adId = "YOUR_ADMOB_UNIT_ID_CLEAN_AD";
                    break;
                case "game_open":
                    adId = "YOUR_ADMOB_UNIT_ID_GAME_OPEN";
                    break;
                case "game_close":
                    adId = "YOUR_ADMOB_UNIT_ID_GAME_CLOSE";
                    break;
                case "wifi_interstitial_ad":
                    adId = "YOUR_ADMOB_UNIT_ID_WIFI_INTERSTITIAL_AD";
                    break;
                case "theme_applied_interstitial":
                    adId = "YOUR_ADMOB_UNIT_ID_THEME_APPLIED_INTERSTITIAL";
                    break;
                case "home_native":
                    adId = "YOUR_ADMOB_UNIT_ID_HOME_NATIVE";
                    break;
                case "theme_native":
                    adId = "YOUR_ADMOB_UNIT_ID_THEME_NATIVE";
                    break;
                case "emoji_native":
                    adId = "YOUR_ADMOB_UNIT_ID_EMOJI_NATIVE";
                    break;
                case "theme_category_native":
                    adId = "YOUR_ADMOB_UNIT_ID_THEME_CATEGORY_NATIVE";
                    break;
                case "menu":
                    adId = "YOUR_ADMOB_UNIT_ID_MENU";
                    break;
                case "emoji_icon":
                    adId = "YOUR_ADMOB_UNIT_ID_EMOJI_ICON";
                    break;
                case "app_lock_native":
                    adId = "YOUR_ADMOB_UNIT_ID_APP_LOCK_NATIVE";
                    break;
                case "app_lock_gift":
                    adId = "YOUR_ADMOB_UNIT_ID_APP_LOCK_GIFT";
                    break;
                case "top_bar_icon":
                    adId = "YOUR_ADMOB_UNIT_ID_TOP_BAR_ICON";
                    break;
                case "font_native":
                    adId = "YOUR_ADMOB_UNIT_ID_FONT_NATIVE";
                    break;
                case "sound_native":
                    adId = "YOUR_ADMOB_UNIT_ID_SOUND_NATIVE";
                    break;
                case "clean_native":
                    adId = "YOUR_ADMOB_UNIT_ID_CLEAN_NATIVE";
                    break;
                case "battery_native":
                    adId = "YOUR_ADMOB_UNIT_ID_BATTERY_NATIVE";
                    break;
                case "wifi_native":
                    adId = "YOUR_ADMOB_UNIT_ID_WIFI_NATIVE";
                    break;
                case "game_native":
                    adId = "YOUR_ADMOB_UNIT_ID_GAME_NATIVE";
                    break;
                // ad_theme_datail_banner falls through to share detail_native's id; the placement
                // and slot tables pair these two keys the same way.
                case "ad_theme_datail_banner":
                case "detail_native":
                    adId = "YOUR_ADMOB_UNIT_ID_DETAIL_NATIVE";
                    break;
                case "detail_download_native":
                    adId = "YOUR_ADMOB_UNIT_ID_DETAIL_DOWNLOAD_NATIVE";
                    break;
                case "clean_full_screen_native":
                    adId = "YOUR_ADMOB_UNIT_ID_CLEAN_FULL_SCREEN_NATIVE";
                    break;
                case "battery_full_screen_native":
                    adId = "YOUR_ADMOB_UNIT_ID_FULL_SCREEN_NATIVE";
                    break;
                case "emoji_top_banner_native":
                    adId = "YOUR_ADMOB_UNIT_ID_EMOJI_TOP_BANNER_NATIVE";
                    break;
                case "wifi_full_screen_native":
                    adId = "YOUR_ADMOB_UNIT_ID_FULL_SCREEN_NATIVE";
                    break;
                case "app_out_screen_on_native":
                    adId = "YOUR_ADMOB_UNIT_ID_APP_OUT_SCREEN_ON_NATIVE";
                    break;
                case "menu_big":
                    adId = "YOUR_ADMOB_UNIT_ID_MENU_BIG";
                    break;
                case "theme_video":
                    adId = "YOUR_ADMOB_UNIT_ID_THEME_VIDEO";
                    break;
                case "call_finish":
                    adId = "YOUR_ADMOB_UNIT_ID_CALL_FINISH";
                    break;
                case "brisalix_model_download_video":
                    adId = "YOUR_ADMOB_UNIT_ID_BRISALIX_MODEL_DOWNLOAD_VIDEO";
                    break;
                case "brisalix_model_download_interstitial":
                    adId = "YOUR_ADMOB_UNIT_ID_BRISALIX_MODEL_DOWNLOAD_INTERSTITIAL";
                    break;
                case "app_theme_open_interstital_admob":
                    adId = "YOUR_ADMOB_UNIT_ID_APP_THEME_OPEN_INTERSTITIAL";
                    break;
                default:
                    adId = "";
            }
        }
        return adId;
    }


    /**
     * Same override-then-table lookup as getAdMobUnitId, over its own set of keys. A key missing
     * from this table gives an empty string even if the AdMob table lists it.
     */
    public String getPlacementId(String key) {
        String adId;
        AdItemConfig itemConfig = AdManager.getInstance().getItemConfig(key);
        if (itemConfig != null && !TextUtils.isEmpty(itemConfig.adId)) {
            adId = itemConfig.adId;
        } else {
            switch (key) {
                case "menu":
                    adId = "YOUR_PLACEMENT_ID_MENU";
                    break;
                case "emoji_icon":
                    adId = "YOUR_PLACEMENT_ID_EMOJI_ICON";
                    break;
                case "app_lock_native":
                    adId = "YOUR_PLACEMENT_ID_APP_LOCK_NATIVE";
                    break;
                case "app_lock_gift":
                    adId = "YOUR_PLACEMENT_ID_APP_LOCK_GIFT";
                    break;
                case "top_bar_icon":
                    adId = "YOUR_PLACEMENT_ID_TOP_BAR_ICON";
                    break;
                case "menu_app_wall":
                    adId = "YOUR_PLACEMENT_ID_MENU_APP_WALL";
                    break;
                case "gift_app_wall":
                    adId = "YOUR_PLACEMENT_ID_GIFT_APP_WALL";
                    break;
                case "font_native":
                    adId = "YOUR_PLACEMENT_ID_FONT_NATIVE";
                    break;
                case "sound_native":
                    adId = "YOUR_PLACEMENT_ID_SOUND_NATIVE";
                    break;
                case "clean_native":
                    adId = "YOUR_PLACEMENT_ID_CLEAN_NATIVE";
                    break;
                case "battery_native":
                    adId = "YOUR_PLACEMENT_ID_BATTERY_NATIVE";
                    break;
                case "wifi_native":
                    adId = "YOUR_PLACEMENT_ID_WIFI_NATIVE";
                    break;
                case "game_native":
                    adId = "YOUR_PLACEMENT_ID_GAME_NATIVE";
                    break;
                case "ad_theme_datail_banner":
                case "detail_native":
                    adId = "YOUR_PLACEMENT_ID_DETAIL_NATIVE";
                    break;
                case "theme_category_native":
                    // These keys yield the literal four-letter string "null", not a null
                    // reference, and TextUtils.isEmpty reports it as non-empty.
                    adId = "null";
                    break;
                case "home_native":
                    adId = "null";
                    break;
                case "theme_native":
                    adId = "null";
                    break;
                case "clean_full_screen_native":
                    adId = "YOUR_PLACEMENT_ID_CLEAN_FULL_SCREEN_NATIVE";
                    break;
                case "detail_download_native":
                    adId = "YOUR_PLACEMENT_ID_DETAIL_DOWNLOAD_NATIVE";
                    break;
                case "battery_full_screen_native":
                    adId = "YOUR_PLACEMENT_ID_BATTERY_FULL_SCREEN_NATIVE";
                    break;
                case "wifi_full_screen_native":
                    adId = "YOUR_PLACEMENT_ID_WIFI_FULL_SCREEN_NATIVE";
                    break;
                case "emoji_top_banner_native":
                    adId = "YOUR_PLACEMENT_ID_EMOJI_TOP_BANNER_NATIVE";
                    break;
                case "emoji_native":
                    adId = "null";
                    break;
                default:
                    adId = "";
                    break;
            }
        }
        return adId;
    }


    /**
     * Same override-then-table pattern, used for type-32 ids.
     */
    public String getSlotId(String key) {
        String adId;
        AdItemConfig itemConfig = AdManager.getInstance().getItemConfig(key);
        if (itemConfig != null && !TextUtils.isEmpty(itemConfig.adId)) {
            adId = itemConfig.adId;
        } else {
            switch (key) {
                case "menu":
                    adId = "YOUR_SLOT_ID_MENU";
                    break;
                case "emoji_icon":
                    adId = "YOUR_SLOT_ID_EMOJI_ICON";
                    break;
                case "app_lock_native":
                    adId = "YOUR_SLOT_ID_APP_LOCK_NATIVE";
                    break;
                case "app_lock_gift":
                    adId = "YOUR_SLOT_ID_APP_LOCK_GIFT";
                    break;
                case "top_bar_icon":
                    adId = "YOUR_SLOT_ID_TOP_BAR_ICON";
                    break;
                case "menu_app_wall":
                    adId = "YOUR_SLOT_ID_MENU_APP_WALL";
                    break;
                case "gift_app_wall":
                    adId = "YOUR_SLOT_ID_GIFT_APP_WALL";
                    break;
                case "font_native":
                    adId = "YOUR_SLOT_ID_FONT_NATIVE";
                    break;
                case "sound_native":
                    adId = "YOUR_SLOT_ID_SOUND_NATIVE";
                    break;
                case "clean_native":
                    adId = "YOUR_SLOT_ID_CLEAN_NATIVE";
                    break;
                case "battery_native":
                    adId = "YOUR_SLOT_ID_BATTERY_NATIVE";
                    break;
                case "wifi_native":
                    adId = "YOUR_SLOT_ID_WIFI_NATIVE";
                    break;
                case "game_native":
                    adId = "YOUR_SLOT_ID_GAME_NATIVE";
                    break;
                case "ad_theme_datail_banner":
                case "detail_native":
                    adId = "YOUR_SLOT_ID_DETAIL_NATIVE";
                    break;
                case "clean_full_screen_native":
                    adId = "YOUR_SLOT_ID_CLEAN_FULL_SCREEN_NATIVE";
                    break;
                case "detail_download_native":
                    adId = "YOUR_SLOT_ID_DETAIL_DOWNLOAD_NATIVE";
                    break;
                case "battery_full_screen_native":
                    adId = "YOUR_SLOT_ID_BATTERY_FULL_SCREEN_NATIVE";
                    break;
                case "wifi_full_screen_native":
                    adId = "YOUR_SLOT_ID_WIFI_FULL_SCREEN_NATIVE";
                    break;
                case "emoji_top_banner_native":
                    adId = "YOUR_SLOT_ID_EMOJI_TOP_BANNER_NATIVE";
                    break;
                default:
                    adId = "";
                    break;
            }
        }
        return adId;
    }


    /**
     * Type-16 items use the key itself as their id, with no config override.
     */
    public String getRawId(String key) {
        return key;
    }

    /**
     * When type 1 is disabled, the callback's onAdFailed fires at once and nothing is requested.
     * Both app-install and content formats are accepted, and each loaded ad reaches onAdLoaded
     * together with the unit id. A null callback is tolerated throughout.
     */
    public void loadNativeAd(final String adUnitId, int adChoicesPlacement, final NativeAdCallback callback) {
        if (!isAdTypeEnabled(1)) {
            if (callback != null) {
                callback.onAdFailed(adUnitId);
            }
            return;
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (callback != null) {
                    callback.onAdFailed(adUnitId);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (callback != null) {
                    callback.onAdOpened(adUnitId);
                }
            }
        };
        final NativeAppInstallAd.OnAppInstallAdLoadedListener installListener = new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                if (callback != null) {
                    callback.onAdLoaded(adUnitId, appInstallAd);
                }
            }
        };
        final NativeContentAd.OnContentAdLoadedListener contentListener = new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                if (callback != null) {
                    callback.onAdLoaded(adUnitId, contentAd);
                }
            }
        };

        // Video creatives start muted, and adChoicesPlacement is passed through unchanged to the
        // native ad options.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(adChoicesPlacement)
                .setVideoOptions(videoOptions)
                .build();

        // Test mode is off here, so no test device is added. loadAd repeats the type-1 check, and
        // its boolean result is not used.
        loadAd(new AdLoader.Builder(App.getContext(), adUnitId)
                .forAppInstallAd(installListener)
                .forContentAd(contentListener)
                .withAdListener(adListener)
                .withNativeAdOptions(adOptions), false);

    }

    /**
     * Returns false without loading when type 1 is disabled. Otherwise it builds the loader and
     * sends one request, adding a test device only in test mode. A true result means the request
     * was sent, not that an ad loaded.
     */
    public boolean loadAd(AdLoader.Builder builder, boolean testMode) {
        if (!isAdTypeEnabled(1)) {
            return false;
        }
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (testMode) {
            adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        }
        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequestBuilder.build());
        return true;
    }

    /**
     * The app id that initAds and isAdTypeEnabled pass to MobileAds.initialize.
     */
    public String getAdMobAppId() {
        return "YOUR_ADMOB_APP_ID";
    }
}
