/*
 * Stand-in for the TastyToast library, which no registry here serves: it shows a plain Android
 * toast with the text; the type, which picks the library's styling, is not drawn.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int WARNING = 1;
    public static final int INFO = 2;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
