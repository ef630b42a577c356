/*
 * Reads and writes int values in the default shared preferences: getInt returns 0 for a missing
 * key, and putInt writes synchronously through commit.
 */
package util.rate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class RatePrefUtil {

    public static SharedPreferences getDefaultPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getInt(Context context, String key) {

        return getDefaultPref(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {

        getDefaultPref(context).edit().putInt(key, value).commit();
    }


}
