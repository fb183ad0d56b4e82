/*
 * Entry screen for a VIEW link. It reads the MATRIID and MAILERTYPE query parameters, hands them
 * to SplashScreen as extras and finishes itself. An intent without a data URI just starts
 * SplashScreen.
 */
package com.melbera;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melbera.util.Config;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLDecoder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class DeepLinkActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_splash_screen);
            Uri uri = getIntent().getData();
            if (uri != null) {
                // A missing MATRIID becomes an empty string. A present one is passed through
                // Config's DecryptCredentials and the result is URL-decoded as UTF-8, so "a+b%21"
                // turns into "a b!".
                String str = uri.getQueryParameter("MATRIID") != null
                        ? URLDecoder.decode(Config.getInstance().DecryptCredentials(uri.getQueryParameter("MATRIID")),
                        "UTF-8") : "";
                int mailerType;
                if (uri.getQueryParameter("MAILERTYPE") != null) {
                    String queryParameter2 = uri.getQueryParameter("MAILERTYPE");
                    Intrinsics.checkNotNull(queryParameter2);
                    // A mailer type that is not a number falls back to 0.
                    try {
                        mailerType = Integer.parseInt(queryParameter2);
                    } catch (NumberFormatException e) {
                        mailerType = 0;
                    }
                } else {
                    mailerType = 0;
                }
                String action = getIntent().getAction();
                String dataString = getIntent().getDataString();
                // Only a VIEW action with a data string starts SplashScreen; otherwise the parsed
                // values are dropped and this screen stays up with the splash layout.
                if (Intrinsics.areEqual("android.intent.action.VIEW", action) && dataString != null) {
                    Intent intent2 = new Intent(this, SplashScreen.class);
                    intent2.putExtra("MATRIID", str);
                    intent2.putExtra("MAILERTYPE", mailerType);
                    startActivity(intent2);
                    // finish removes this screen from the back stack.
                    finish();
                }
            } else {
                startActivity(new Intent(getApplicationContext(), SplashScreen.class));
            }
        } catch (Throwable throwable) {
            // Any throwable, including the UnsupportedEncodingException that URLDecoder.decode
            // declares, leaves onCreate unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the original throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
