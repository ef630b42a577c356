/*
 * Counts calls under "startNum" from 0, so with showIndex 2 the dialog appears only on the third
 * call.
 */
package util.rate;

import android.content.Context;

public class RateUtil {

    public static void rateAtNum(Context context, int showIndex) {
        int num = RatePrefUtil.getInt(context, "startNum");
        if (num == showIndex)
            new RateDialog(context).show();


        num++;

        RatePrefUtil.putInt(context, "startNum", num);

    }

}
