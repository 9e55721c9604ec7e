// Stand-in for the Koala analytics SDK (not served): the app supplies the advertising id.
package com.kikatech.koala;

import android.content.Context;

public interface AdvertisingIdProvider {
    String getAdvertisingId(Context context);
}
