package com.melbera.util;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * The base of the app's screens: each opens in the language the member chose (pref
 * Language_selected), which Constants.changeLocale switches by restarting at the splash screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // getAll().get is used instead of getString so that a value saved as another type gives
        // its text rather than a ClassCastException.
        Object saved = newBase.getSharedPreferences(newBase.getPackageName(), Context.MODE_PRIVATE)
                .getAll().get("Language_selected");
        String language = saved == null ? "" : saved.toString();
        // An empty value or "eng" leaves the device configuration untouched.
        if (language.isEmpty() || language.equals("eng")) {
            super.attachBaseContext(newBase);
            return;
        }
        Locale locale = new Locale(language);
        // setDefault changes the default for the whole process, so formatting outside this context
        // also follows the chosen language.
        Locale.setDefault(locale);
        // This is a copy, so the configuration of newBase's resources is not changed in place.
        Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }
}
