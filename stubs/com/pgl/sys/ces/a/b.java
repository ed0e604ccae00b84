// Stand-in for com.pgl.sys.ces.a.b, an obfuscated helper inside an ad SDK that is not served here.
// The gold views call only its two size conversions: a = dp to px, b = sp to px (both rounded).
package com.pgl.sys.ces.a;

import android.content.Context;

public final class b {
    private b() {
    }

    /** dp to px. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** sp to px. */
    @SuppressWarnings("deprecation")
    public static int b(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
