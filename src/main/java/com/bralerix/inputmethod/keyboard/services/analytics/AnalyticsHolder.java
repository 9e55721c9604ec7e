/*
 * Builds one analytics tracker config in a static initializer the first time the class loads, and
 * shares it with every caller. The config is a Bundle of app keys, build flags, channel, version
 * fields and a privacy flag, plus a callback that looks up the advertising ID when the tracker
 * asks for it. getTrackerConfig returns that shared config, and getTrackerFor wraps it in a new
 * tracker for a given context.
 */
package com.bralerix.inputmethod.keyboard.services.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kikatech.koala.core.KoalaConfig;
import com.kikatech.koala.core.KoalaExecutor;
import com.kikatech.koala.core.KoalaFactory;
import com.kikatech.koala.AdvertisingIdProvider;
import com.kikatech.koala.Koala;
import com.common.config.AppConfig;
import com.bralerix.application.App;
import com.bralerix.utils.PrefUtils;
import com.bralerix.manager.PrivacyManager;

/**
 * Holds one analytics config, built once at class load and shared by every caller of
 * getTrackerConfig.
 */
public class AnalyticsHolder  {

	private static KoalaConfig trackerConfig;

	static {
		Bundle config = new Bundle();

		config.putString("app_key", "YOUR_APP_KEY");
		config.putString("app_secret", "YOUR_APP_SECRET");

		config.putBoolean("full_version", AppConfig.fullVersion);
		config.putBoolean("pre_install", AppConfig.preInstall);
		config.putBoolean("is_no_kika", AppConfig.isNoKika);

		config.putString("app_channel", "AD_UPTODOWN");
		config.putString("installed_pkg_reg_expr", ".*");

		// The flag is true while privacy consent is not accepted, and it is read only once, when
		// the class loads; App.getContext() must already work at that point.
		config.putBoolean("private_protect", !PrivacyManager.getInstance().isAccepted(App.getContext()));
		config.putString("app_version", "8.4.6");
		config.putString("app_version_code", String.valueOf(4442));

		// Tracker work is set to run on a worker thread, and the anonymous provider is kept inside
		// the config.
		trackerConfig = Koala.createConfig(KoalaExecutor.ThreadMode.WORK_THREAD, config, new AdvertisingIdProvider() {
			@Override
			public String getAdvertisingId(Context context) {
				try {
					// If the lookup succeeds, the ID is also stored under pref_ga_id before it is
					// returned; an exception, a null Info or a null ID all give null.
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
					if (adInfo != null) {
						String idString = adInfo.getId();
						if (idString != null) {
							PrefUtils.putString(context, "pref_ga_id", idString);
							return idString;
						}
					}
				} catch (Throwable t) {
					// advertising id unavailable
				}
				return null;
			}
		});
	}

	public static KoalaConfig getTrackerConfig() {
		return trackerConfig;
	}

	public static Koala getTrackerFor(Context context) {
		// Every call makes a new tracker from the same shared config.
		return KoalaFactory.create(context, getTrackerConfig());
	}

}
