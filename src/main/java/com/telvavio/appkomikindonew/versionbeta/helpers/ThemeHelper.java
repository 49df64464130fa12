/*
 * Static theme utilities: look up a style resource from a colour resource, restart the app into
 * MainBetaActivity so a new theme takes effect, and resolve a theme attribute to a colour int.
 */
package com.telvavio.appkomikindonew.versionbeta.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.telvavio.appkomikindonew.R;
import com.telvavio.appkomikindonew.versionbeta.MainBetaActivity;

import java.util.HashMap;

public class ThemeHelper {

    public static HashMap<Integer, Integer> getThemeMap() {
        HashMap<Integer, Integer> themeMap = new HashMap<>();
        themeMap.put(R.color.red_500, R.style.BaseTheme_Red);
        themeMap.put(R.color.red_500, R.style.BaseTheme_Red);
        return themeMap;
    }

    public static Integer getTheme(Integer color) {
        // The map is rebuilt on each call, and a colour with no entry yields null.
        return getThemeMap().get(color);
    }

    public static void applySettings(Activity activity) {
        Intent intent = new Intent(activity, MainBetaActivity.class);
        // CLEAR_TASK with NEW_TASK leaves the new MainBetaActivity as the only activity in the
        // task, so every screen is recreated under the current theme.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Finish current activity
        activity.finishAfterTransition();
        // Activity restart
        activity.startActivity(intent);
        // Transition
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static int resolveColorAttr(Context context, int attribute) {
        TypedValue typedValue = resolveThemeAttr(context, attribute);
        // A literal colour in the theme has no resource id and is its own value.
        return typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : typedValue.data;
    }

    private static TypedValue resolveThemeAttr(Context context, int attribute) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true follows references to their final value. If the attribute is missing,
        // typedValue keeps resourceId 0 and data 0, so resolveColorAttr returns 0.
        theme.resolveAttribute(attribute, typedValue, true);
        return typedValue;
    }
}
