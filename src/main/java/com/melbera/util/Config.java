package com.melbera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.View;

import com.melbera.model.api.AdapterContent;
import com.melbera.model.api.ConstantsNew;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide helpers: the network check, empty-string check, the credential encryption that the
 * login and profile calls send e-mails and passwords with, chat time texts and the snack bar.
 */
public class Config {
    /**
     * Created eagerly when the class loads. Every caller shares this one instance.
     */
    private static final Config INSTANCE = new Config();

    /**
     * Credentials are AES-128/CBC encrypted with this key and IV and sent as Base64 (no line
     * breaks); the server decrypts them with the same pair.
     */
    private static final byte[] CREDENTIAL_KEY = "MelberaCredKey16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] CREDENTIAL_IV = "MelberaCredIV_16".getBytes(StandardCharsets.UTF_8);
    private static final String CREDENTIAL_CIPHER = "AES/CBC/PKCS5Padding";

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MmatchApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the manager and the active network can be null. Either case reports no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNullOrEmpty(String value) {
        // Whitespace-only text and the literal "null" in any case count as empty. For example, "
        // " and "NULL" both give true.
        return value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null");
    }

    /** The text encrypted for sending; an empty or failing input gives "". */
    public String encryptCredentials(String plain) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(CREDENTIAL_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(CREDENTIAL_KEY, "AES"), new IvParameterSpec(CREDENTIAL_IV));
            // PKCS5 pads to whole 16-byte blocks, so 5 bytes of input become 16 bytes, which is 24
            // Base64 characters. NO_WRAP keeps that on one line.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            ExceptionTrack.getInstance().TrackLog(e);
            return "";
        }
    }

    /** The plain text of a value made by encryptCredentials; anything else gives "". */
    public String DecryptCredentials(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(CREDENTIAL_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CREDENTIAL_KEY, "AES"), new IvParameterSpec(CREDENTIAL_IV));
            // A bad Base64 string or bad padding throws and ends in the catch. The caller then
            // gets "", the same as for an empty input.
            byte[] plain = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            ExceptionTrack.getInstance().TrackLog(e);
            return "";
        }
    }

    /** A message time as "h:mm a", e.g. 3:05 PM. */
    public String get12HrTime(long timeMillis) {
        // The default locale decides the AM/PM text.
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The date header of a chat day: today, yesterday, or the date. */
    public String getChatDateText(Long timeMillis) {
        // A null Long throws NullPointerException when it is unboxed here.
        if (DateUtils.isToday(timeMillis)) {
            return "Today";
        }
        Calendar yesterday = Calendar.getInstance();
        // At the turn of the year, subtracting one day rolls back to the last day of the previous
        // year. Comparing both YEAR and DAY_OF_YEAR keeps "Yesterday" right across that boundary.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        if (yesterday.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(timeMillis));
    }

    public static void showSnackBar(View root, String message, int duration) {
        ConstantsNew.Companion.showSnackBar(root, message, duration);
    }

    /** Orders chats by the time of their last message, newest first. */
    public static class ChatListComparator implements Comparator<AdapterContent.ChatListItem> {
        @Override
        public int compare(AdapterContent.ChatListItem first, AdapterContent.ChatListItem second) {
            // Long.compare avoids the overflow that subtracting two longs could cause. The
            // arguments are swapped for descending order, so uTime 200 sorts before 100.
            return Long.compare(second.uTime, first.uTime);
        }
    }
}
