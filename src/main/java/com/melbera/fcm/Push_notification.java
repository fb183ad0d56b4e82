/*
 * Builds and posts Android notifications for push messages, socket chat messages and topic
 * broadcasts, and cancels them again. An instance holds the application context, localized summary
 * fragments and a Retrofit API used to download notification images. Each issue method picks a
 * title and body, fills a NotificationCompat builder, attaches a PendingIntent that opens
 * SplashScreen with extras describing the message, creates the channel on API 26+ and posts under
 * the tag "MM". Chat notifications share static state across instances: per-sender counts, a total
 * count, sender display info and per-sender posted ids, which removeChatNotification partly
 * resets. issueNotification parses the payload, logs analytics for some types and routes chat-API
 * messages to issueChatAPINotification; other types get large icons, optional pictures and
 * call-to-action buttons, and image downloads block the calling thread on the network.
 */
package com.melbera.fcm;


import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.ArrayMap;

import com.facebook.FacebookSdk;
import com.melbera.R;
import com.melbera.SplashScreen;
import com.melbera.model.api.ConstantsNew;
import com.melbera.model.api.RetroConnectNew;
import com.melbera.model.api.entity.ApiInterface;
import com.melbera.model.api.entity.FcmParser;
import com.melbera.model.preferences.SharedDataFile;
import com.melbera.model.socket.entity.BasicViewParser;
import com.melbera.model.socket.entity.SingleMessageParser;
import com.melbera.util.AnalyticsManager;
import com.melbera.util.Constants;
import com.melbera.util.ExceptionTrack;
import com.melbera.util.MmatchApplication;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Most instance fields are scratch state that each issue call overwrites (builder, intent, id,
 * message, type, images), so one instance should not build two notifications at the same time; the
 * static fields outlive instances and are shared by all of them.
 */
public class Push_notification {

    /**
     * Set only when a parsed push carries a non-null photo, so a later push without one keeps the
     * earlier value; it becomes the LIKE large icon and an extra on mutual-like and chat-API
     * intents.
     */
    private String opp_mem_photo;
    /**
     * Push type codes compared with FcmParser.messagetype and with the "messagetype" extra of
     * topic intents; issueNotification sends MESSAGE_TYPE_CHAT_NOTIFICATION (11) down the chat
     * path instead of building a push notification.
     */
    public static final int MESSAGE_TYPE_LIKE = 1;
    public static final int MESSAGE_TYPE_MUTUAL_LIKE = 2;
    public static final int MESSAGE_TYPE_PREMIUM = 3;
    public static final int MESSAGE_TYPE_VIEWEDYOU = 4;
    public static final int MESSAGE_TYPE_ALL_PHOTO_REJECTION = 5;
    public static final int MESSAGE_TYPE_FEW_PHOTO_REJECTION = 6;
    public static final int MESSAGE_TYPE_SELFIE_REJECTION = 7;
    public static final int MESSAGE_TYPE_PROFESSION_REJECTION = 8;
    public static final int MESSAGE_TYPE_INCOMPLETEPROFILE = 9;
    public static final int MESSAGE_TYPE_NONUSAGE=10;
    public static final int MESSAGE_TYPE_CHAT_NOTIFICATION=11;
    public static final int MESSAGE_TYPE_LOGIN=12;
    public static final int MESSAGE_TYPE_GOLD_MEMBERSHIP=13;
    public static final int MESSAGE_TYPE_SELFIE_SUCCESS=14;
    public static final int MESSAGE_TYPE_SELFIE_REJECTION_DAY=15;
    public static final int MESSAGE_TYPE_SELFIE_REJECTION_WEEK=16;
    /**
     * Set by issueChatNotification for socket chat messages, outside the 1 to 16 range of push
     * codes, so the opened screen can tell socket chats from pushed ones.
     */
    public static final int MESSAGE_TYPE_CHAT = 1000;
    /**
     * Topic messages of this type are suppressed in issueTopicNotification once a member id is
     * stored.
     */
    public static final int MESSAGE_TYPE_REG_FIRST_PAGE = 103;

    /**
     * Rewritten by every issue method from the current time and used as both the notify id and the
     * PendingIntent request code.
     */
    private int notification_id = 0;
    private NotificationCompat.Builder notifymsgBuilder;
    /**
     * Static and shared across instances; each issue method reassigns it from the application
     * context, and get() creates it on first use when still null.
     */
    private static NotificationManagerCompat mNotificationManager;
    private Context mcontext;
    private Intent notificationIntent;
    private String app_image;
    private String opp_mem_age;
    /**
     * Sender id to number of chat messages counted since the last removeChatNotification; its size
     * is the number of distinct senders shown in the multi-sender summary.
     */
    public static ArrayMap<String, Integer> chatCountMap = new ArrayMap<>();
    /**
     * Only read in this class: when an entry exists for the sender, its NAME becomes the title and
     * NAME and PHOTO go into the intent; without an entry the default title stays.
     */
    public static ArrayMap<String, BasicViewParser> chatMemNameMap = new ArrayMap<>();
    private Bitmap bm;
    /**
     * Copied from the push; LIKE pushes get their action buttons only when it is 0.
     */
    private int landing = 0;

    /**
     * Count of chat messages across all senders since the last removeChatNotification; it feeds
     * the "You have N new messages" text.
     */
    public static int totalMsgCount = 0;
    /**
     * Fixed id used below API 24 so each new chat notification replaces the previous one; on 24+
     * the summary uses id 1 instead.
     */
    private static final int CHAT_NOTIFICATION_ID = 5555;
    private ExceptionTrack exceptiontrack = ExceptionTrack.getInstance();
    private String received_message;
    private FcmParser push_parser;
    /**
     * Written by downloadFile and read right after getImageBitmap returns; it is not cleared
     * before a download, so a failed download leaves the bitmap of an earlier one, or null.
     */
    private Bitmap setimage;
    private Dialog mutualbanner;
    private String notificationCta;
    /**
     * Static, holds the Notification last built by the reminder or topic method just before it is
     * posted.
     */
    private static Notification notifyDetails;
    /**
     * These four localized fragments are loaded once in the constructor and joined with counts to
     * build summary texts.
     */
    public String You_have_Txt;
    public String new_messages_from_txt;
    public String members;
    public String new_messages_txt;
    private int messagetype;
    /**
     * Set by the reminder and setNotificationchannel; the issue methods declare local CHANNEL_ID
     * variables that shadow this field.
     */
    private String CHANNEL_ID = "";
    private NotificationManager mNotificationManager1;
    /**
     * Holds the channel chosen by the last issueNotification call on API 26+, either the promotion
     * or the communications channel.
     */
    public String channelID = "";
    private int setSmallIcon;

    /**
     * Retrofit service created in the constructor; getImageBitmap uses it to fetch notification
     * images synchronously.
     */
    private ApiInterface retroApiCall;

    /**
     * Cancels the notification with the given id through the shared NotificationManagerCompat, creating
     * the helper on first use.
     */
    public void get(int id, Context context) {
        // If the first cancel throws, the catch retries once when the manager exists; an exception
        // from that retry leaves the method.
        try {
            if (mNotificationManager != null)
                mNotificationManager.cancel("MM", id);
            else {
                mNotificationManager = NotificationManagerCompat.from(mcontext);
                mNotificationManager.cancel("MM", id);
            }
        } catch (Exception e){
            if (mNotificationManager != null)
                mNotificationManager.cancel("MM", id);
        }
    }

    public void issueChatAPINotification(FcmParser fcm_parser) {
        try {
            String messageConcatenate = "";
            mNotificationManager = NotificationManagerCompat.from(mcontext);
            // Millisecond time cast to int keeps only the low 32 bits, so ids can be negative and
            // wrap about every 49.7 days (2^32 ms); two calls in the same millisecond get the same
            // id and the second replaces the first.
            notification_id = (int) Calendar.getInstance().getTimeInMillis();

            Bitmap firebaseBitmapImage;
            if (fcm_parser != null) {

                // Stored in the shared field, so the message text stays on the instance after the
                // call.
                received_message = fcm_parser.message;
                messagetype = MESSAGE_TYPE_CHAT_NOTIFICATION;

                // Messages whose receiver id differs from the stored member id are dropped with no
                // notification and no change to the counters.
                String matriID = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
                if (matriID.equals(fcm_parser.receiverid)) {
                    // Example: two messages from A then one from B leave the map as {A: 2, B: 1}
                    // and totalMsgCount at 3.
                    int notificationCount = chatCountMap.containsKey(fcm_parser.senderid) ? chatCountMap.get(fcm_parser.senderid) : 0;
                    chatCountMap.put(fcm_parser.senderid, notificationCount + 1);
                    totalMsgCount++;

                    String headerTxt = mcontext.getString(R.string.login_head_txt);
                    notificationIntent = new Intent(mcontext, SplashScreen.class);

                    //chatCountMap --> messages per sender, totalMsgCount --> total message count

                    //Notification Body
                    if (chatCountMap.size() == 1 || Build.VERSION.SDK_INT >= 24) {

                        // On API 24+ every message is described on its own, and below 24 only
                        // while a single sender is counted; the sender's stored name, when known,
                        // replaces the default title.
                        if (chatMemNameMap.get(fcm_parser.senderid) != null) {

                            BasicViewParser chatInfo = chatMemNameMap.get(fcm_parser.senderid);
                            headerTxt = chatInfo.NAME;

                            notificationIntent.putExtra(ConstantsNew.Companion.getKEY_PARTNER_NAME(), chatInfo.NAME);
                            notificationIntent.putExtra(ConstantsNew.Companion.getKEY_PARTNER_IMAGE(), chatInfo.PHOTO);
                        }

                        // Below API 24 a single sender with more than two messages gets a count
                        // instead of the text, for example total 3 gives You_have_Txt + "3" +
                        // new_messages_txt.
                        if (totalMsgCount > 2 && Build.VERSION.SDK_INT < 24) {
                            messageConcatenate = You_have_Txt + totalMsgCount + new_messages_txt;
                        } else if (received_message != null && !received_message.equals("")) {
                            // Only the first line is shown: "Hi\nHow are you" becomes "Hi"; a null
                            // or empty message leaves the text empty.
                            if (received_message.contains("\n")) {
                                messageConcatenate = received_message.substring(0, received_message.indexOf("\n"));
                            } else {
                                messageConcatenate = received_message;
                            }
                        }
                    } else if (chatCountMap.size() > 1) {
                        // Reached only below API 24 with several senders; with {A: 2, B: 1} the
                        // text is You_have_Txt + "3" + new_messages_from_txt + "2" + members.
                        messageConcatenate = You_have_Txt + totalMsgCount + new_messages_from_txt + chatCountMap.size() + members;
                    }

                    // The bitmap is decoded from the resource first; on API 20+ it is taken from
                    // the drawable instead, a cast that assumes the drawable resolves to a
                    // BitmapDrawable.
                    bm = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.muslim_match_logo);
                    setSmallIcon = R.drawable.muslim_match_logo;
                    if (Build.VERSION.SDK_INT >= 20) {
                        setSmallIcon = R.drawable.muslim_match_logo;
                        bm = ((BitmapDrawable) ContextCompat.getDrawable(mcontext, R.drawable.muslim_match_logo)).getBitmap();
                    }
                    firebaseBitmapImage = bm;

                    // The channel id given here is used on API 26+ only; the channel itself is
                    // created just before posting.
                    notifymsgBuilder = new NotificationCompat.Builder(mcontext, mcontext.getString(R.string.channel_coversations));
                    notifymsgBuilder.setSmallIcon(setSmallIcon);
                    notifymsgBuilder.setLargeIcon(firebaseBitmapImage);
                    notifymsgBuilder.setAutoCancel(true);
                    notifymsgBuilder.setContentTitle(headerTxt);
                    notifymsgBuilder.setContentText(messageConcatenate);
                    notifymsgBuilder.setSubText(mcontext.getString(R.string.msg_from_bharatmatrimony));
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(messageConcatenate);
                    notifymsgBuilder.setStyle(bigTextStyle);
                    notifymsgBuilder.setCategory("Chat");
                    notifymsgBuilder.setOngoing(false);

                    // CLEAR_TOP with SINGLE_TOP reuses a SplashScreen already on top of its task,
                    // delivering these extras as a new intent instead of stacking another copy.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Extras read by SplashScreen to route the tap; messagetype travels as a
                    // String, not an int.
                    notificationIntent.putExtra("receiverid", fcm_parser.receiverid);
                    notificationIntent.putExtra("senderid", fcm_parser.senderid);
                    notificationIntent.putExtra("messagetype", String.valueOf(messagetype));
                    notificationIntent.putExtra("oppmemphoto", opp_mem_photo);
                    notificationIntent.putExtra("sendername", fcm_parser.sendername);
                    notificationIntent.putExtra("senderage", fcm_parser.senderage);

                    // ongoing summary notification shown on Android 7.0+
                    NotificationCompat.Builder notifymsgBuilder_android6 = new NotificationCompat.Builder(mcontext, mcontext.getString(R.string.channel_coversations));
                    notifymsgBuilder_android6.setCategory("Chat");
                    notifymsgBuilder_android6.setOngoing(true);
                    notifymsgBuilder_android6.setContentTitle(headerTxt);
                    notifymsgBuilder_android6.setContentText(messageConcatenate);
                    notifymsgBuilder_android6.setSmallIcon(setSmallIcon);
                    // The summary has no content intent or style and repeats the newest title and
                    // text; being ongoing it stays until removeChatNotification cancels id 1.
                    notifymsgBuilder_android6.setAutoCancel(true);

                    // The notification's id as request code gives each chat notification its own
                    // PendingIntent, so a later sender's post does not rewrite its extras.
                    PendingIntent pIntent = PendingIntent.getActivity(mcontext, notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notifymsgBuilder.setContentIntent(pIntent);

                    // The platform manager from the SDK's application context is the one that
                    // posts both chat notifications.
                    NotificationManager mNotificationManager_android6 = (NotificationManager) FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // On API 26+ the channel must exist before notify, or the notification is not
                    // shown; creating it again with the same id leaves an existing channel's
                    // importance unchanged.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String CHANNEL_ID = mcontext.getString(R.string.channel_coversations);
                        String CHANNEL_NAME = mcontext.getString(R.string.channel_coversations);
                        android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ID,
                                CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                        mNotificationManager_android6.createNotificationChannel(notificationChannel);
                    }
                    if (mNotificationManager_android6 != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            // Each message gets its own notification under its time-based id,
                            // while the summary always reuses id 1, so a new chat replaces the
                            // previous summary rather than adding one.
                            mNotificationManager_android6.notify("MM", notification_id, notifymsgBuilder.build());
                            mNotificationManager_android6.notify("MM", 1, notifymsgBuilder_android6.build());
                        } else {
                            // Below API 24 only one chat notification exists, replaced in place
                            // under CHAT_NOTIFICATION_ID.
                            mNotificationManager_android6.notify("MM", CHAT_NOTIFICATION_ID, notifymsgBuilder.build());
                        }
                    }

                }

            }
        } catch (Exception e) {
            // Any exception is logged and nothing more is posted, but counters already incremented
            // above stay incremented.
            exceptiontrack.TrackLog(e);
        }
    }

    /**
     * Same flow as issueChatAPINotification for a socket message, where pId is the receiver and
     * uId the sender; it also records posted ids per sender and passes the sender count.
     */
    public void issueChatNotification(SingleMessageParser.SingleMessage singleMessage) {
        try {
            String messageConcatenate = "";
            mNotificationManager = NotificationManagerCompat.from(mcontext);
            notification_id = (int) Calendar.getInstance().getTimeInMillis();

            Bitmap firebaseBitmapImage;
            if (singleMessage != null) {

                received_message = singleMessage.msg;
                messagetype = MESSAGE_TYPE_CHAT;

                String matriID = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");
                // Messages addressed to another member are dropped before any counter changes.
                if (matriID.equals(singleMessage.pId)) {
                    // Same counting as the API path: one more for this sender and one more in
                    // total.
                    int notificationCount = chatCountMap.containsKey(singleMessage.uId) ? chatCountMap.get(singleMessage.uId) : 0;
                    chatCountMap.put(singleMessage.uId, notificationCount + 1);
                    totalMsgCount++;

                    String headerTxt = mcontext.getString(R.string.login_head_txt);
                    notificationIntent = new Intent(mcontext, SplashScreen.class);

                    //Notification Body
                    if (chatCountMap.size() == 1 || Build.VERSION.SDK_INT >= 24) {

                        // Uses the stored sender name as the title when one is known.
                        if (chatMemNameMap.get(singleMessage.uId) != null) {

                            BasicViewParser chatInfo = chatMemNameMap.get(singleMessage.uId);
                            headerTxt = chatInfo.NAME;

                            notificationIntent.putExtra(ConstantsNew.Companion.getKEY_PARTNER_NAME(), chatInfo.NAME);
                            notificationIntent.putExtra(ConstantsNew.Companion.getKEY_PARTNER_IMAGE(), chatInfo.PHOTO);
                        }

                        // Same rules as the API path: count text below API 24 after two messages,
                        // otherwise the first line of the message.
                        if (totalMsgCount > 2 && Build.VERSION.SDK_INT < 24) {
                            messageConcatenate = You_have_Txt + totalMsgCount + new_messages_txt;
                        } else if (received_message != null && !received_message.equals("")) {
                            if (received_message.contains("\n")) {
                                messageConcatenate = received_message.substring(0, received_message.indexOf("\n"));
                            } else {
                                messageConcatenate = received_message;
                            }
                        }
                    } else if (chatCountMap.size() > 1) {
                        // Multi-sender summary below API 24, with the total and the number of
                        // distinct senders.
                        messageConcatenate = You_have_Txt + totalMsgCount + new_messages_from_txt + chatCountMap.size() + members;
                    }

                    bm = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.muslim_match_logo);
                    setSmallIcon = R.drawable.muslim_match_logo;
                    if (Build.VERSION.SDK_INT >= 20) {
                        setSmallIcon = R.drawable.muslim_match_logo;
                        bm = ((BitmapDrawable) ContextCompat.getDrawable(mcontext, R.drawable.muslim_match_logo)).getBitmap();
                    }
                    firebaseBitmapImage = bm;

                    notifymsgBuilder = new NotificationCompat.Builder(mcontext, mcontext.getString(R.string.channel_coversations));
                    notifymsgBuilder.setSmallIcon(setSmallIcon);
                    notifymsgBuilder.setLargeIcon(firebaseBitmapImage);
                    notifymsgBuilder.setAutoCancel(true);
                    notifymsgBuilder.setContentTitle(headerTxt);
                    notifymsgBuilder.setContentText(messageConcatenate);
                    notifymsgBuilder.setSubText(mcontext.getString(R.string.msg_from_bharatmatrimony));
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(messageConcatenate);
                    notifymsgBuilder.setStyle(bigTextStyle);
                    notifymsgBuilder.setCategory("Chat");
                    notifymsgBuilder.setOngoing(false);

                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("messagetype", String.valueOf(messagetype));
                    notificationIntent.putExtra("receiverid", singleMessage.pId);
                    notificationIntent.putExtra("senderid", singleMessage.uId);
                    // Number of distinct senders counted so far, for the screen that opens.
                    notificationIntent.putExtra("UserCount", chatCountMap.size());

                    // ongoing summary notification shown on Android 7.0+
                    NotificationCompat.Builder notifymsgBuilder_android6 = new NotificationCompat.Builder(mcontext, mcontext.getString(R.string.channel_coversations));
                    notifymsgBuilder_android6.setCategory("Chat");
                    notifymsgBuilder_android6.setOngoing(true);
                    notifymsgBuilder_android6.setContentTitle(headerTxt);
                    notifymsgBuilder_android6.setContentText(messageConcatenate);
                    notifymsgBuilder_android6.setSmallIcon(setSmallIcon);
                    notifymsgBuilder_android6.setAutoCancel(true);

                    // The time-based id as request code keeps this PendingIntent apart from
                    // earlier chat notifications.
                    PendingIntent pIntent = PendingIntent.getActivity(mcontext, notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notifymsgBuilder.setContentIntent(pIntent);

                    NotificationManager mNotificationManager_android6 = (NotificationManager) FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Channel created before posting on API 26+, as in the API chat path.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String CHANNEL_ID = mcontext.getString(R.string.channel_coversations);
                        String CHANNEL_NAME = mcontext.getString(R.string.channel_coversations);
                        android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ID,
                                CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                        mNotificationManager_android6.createNotificationChannel(notificationChannel);
                    }
                    if (mNotificationManager_android6 != null) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            // remember the notification ids posted per sender
                            if(hashMap.get(singleMessage.uId)==null) {
                                // The list is created on first use per sender, and ids are
                                // appended on API 24+ only, since below 24 a single fixed id is
                                // reused.
                                hashMap.put(singleMessage.uId, new ArrayList<Integer>());
                            }
                            List<Integer> idlist=hashMap.get(singleMessage.uId);
                            idlist.add(notification_id);
                            mNotificationManager_android6.notify("MM", notification_id, notifymsgBuilder.build());
                            mNotificationManager_android6.notify("MM", 1, notifymsgBuilder_android6.build());
                        } else {
                            // Below API 24 the fixed id makes each chat replace the previous
                            // notification.
                            mNotificationManager_android6.notify("MM", CHAT_NOTIFICATION_ID, notifymsgBuilder.build());
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Exceptions are logged; counters incremented before the failure keep their values.
            exceptiontrack.TrackLog(e);
        }
    }
    /**
     * Static map from sender id to the notification ids posted for that sender; nothing in this
     * class removes entries, including removeChatNotification.
     */
    public static final HashMap<String,List<Integer>> hashMap= new HashMap<String,List<Integer>>();


    /**
     * Handles one push: decodes it, reads its fields into instance state, then either hands chat
     * types to issueChatAPINotification or builds a styled notification with an optional picture
     * and call-to-action buttons.
     */
    public void issueNotification(FcmParser fcm_parser, String fcm_payload, Intent resultIntent) {
        try {
            mNotificationManager = NotificationManagerCompat.from(mcontext);
            // A non-empty JSON payload takes precedence and replaces the passed parser; a null
            // payload throws here and ends in the NullPointerException catch.
            if(!fcm_payload.equalsIgnoreCase(""))
            {
                fcm_parser = RetroConnectNew.Companion.getInstance().gsonMapper().fromJson(fcm_payload, FcmParser.class);
            }

            // Kept in a field so the chat path and the intent extras read the same parsed push.
            push_parser = fcm_parser;
            if (push_parser != null) {
                // Five types log a "Served" analytics event here, before the receiver check, so
                // the event is sent even when no notification follows.
                messagetype = push_parser.messagetype;
                notificationCta = push_parser.cta;
                if(messagetype==MESSAGE_TYPE_INCOMPLETEPROFILE) {
                    AnalyticsManager.sendEvent(MmatchApplication.getContext(), "PushNotification", "Complete Profile", "Served");
                }
                if(messagetype==MESSAGE_TYPE_NONUSAGE) {
                    AnalyticsManager.sendEvent(MmatchApplication.getContext(), "PushNotification", "Non Usage", "Served");
                }
                if(messagetype==MESSAGE_TYPE_PREMIUM){
                    AnalyticsManager.sendEvent(MmatchApplication.getContext(), "PushNotification", "Unsuccessful Payment", "Served");
                }
                if(messagetype==MESSAGE_TYPE_GOLD_MEMBERSHIP){
                    AnalyticsManager.sendEvent(MmatchApplication.getContext(), "PushNotification", "Premium PN", "Served");
                }
                if(messagetype== MESSAGE_TYPE_LOGIN){
                    AnalyticsManager.sendEvent(MmatchApplication.getContext(), "PushNotification", "Daily Login", "Served");
                }

                received_message = push_parser.message;
                // These three fields are overwritten only by non-null values, so an earlier push's
                // age, photo or image carries over to a push that omits them.
                if (push_parser.senderage != null)
                    opp_mem_age = push_parser.senderage;
                if (push_parser.photo != null)
                    opp_mem_photo = push_parser.photo;
                if (push_parser.images != null) {
                    app_image = push_parser.images;
                }

                landing = push_parser.landing;
            }
            Bitmap firebaseBitmapImage;
            // Same time-based id scheme as the chat paths, used for notify, the extra and the
            // request code.
            notification_id = (int) Calendar.getInstance().getTimeInMillis();
            String matriID = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");

            // A null parser throws here and is logged by the NullPointerException catch; a
            // receiver id that differs from the stored member id posts nothing.
            if (matriID.equals(push_parser.receiverid)) {

                // Pushes without a title fall back to the default heading string.
                String headerTxt = push_parser.title;
                if (headerTxt == null) {
                    headerTxt = mcontext.getString(R.string.login_head_txt);
                }

                // replace up to two "0x" code points in the title with their emoji
                if (headerTxt.indexOf("0x") != -1) {
                    // Takes exactly 7 characters from the first "0x", so "Offer 0x1F381" yields
                    // "0x1F381", turned into its emoji by getEmojiByUnicode; fewer than 7
                    // characters left throws and is logged.
                    String unicode = headerTxt.substring(headerTxt.indexOf("0x"), headerTxt.indexOf("0x") + 7);
                    String replacedTxt = headerTxt.replace(unicode, getEmojiByUnicode(unicode));
                    // A second, different code position is read from the original title but
                    // replaced in the already updated text; example "0x1F600 hi 0x1F389" gets both
                    // replaced.
                    if (headerTxt.lastIndexOf("0x") != -1 && headerTxt.indexOf("0x") != headerTxt.lastIndexOf("0x")) {
                        unicode = headerTxt.substring(headerTxt.lastIndexOf("0x"), headerTxt.lastIndexOf("0x") + 7).trim();
                        headerTxt = replacedTxt.replace(unicode.trim(), getEmojiByUnicode(unicode.trim()));
                    } else {
                        headerTxt = replacedTxt;
                    }
                }

                String messageConcatenate = "";
                // The body is the first line of the message, or empty when the message is null or
                // empty.
                if (received_message != null && !received_message.equals("")) {
                    if (received_message.contains("\n")) {
                        messageConcatenate = received_message.substring(0, received_message.indexOf("\n"));
                    } else {
                        messageConcatenate = received_message;
                    }
                }

                // Chat-API pushes build their own text and counters there, so the header and body
                // computed above are not used for them.
                if (messagetype == MESSAGE_TYPE_CHAT_NOTIFICATION) {

                    issueChatAPINotification(push_parser);
                } else {

                    // Default large icon; the LIKE branch may replace it with the sender's photo.
                    bm = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.muslim_match_logo);
                    setSmallIcon = R.drawable.muslim_match_logo;
                    if (Build.VERSION.SDK_INT >= 20) {
                        setSmallIcon = R.drawable.muslim_match_logo;
                        bm = ((BitmapDrawable) ContextCompat.getDrawable(mcontext, R.drawable.muslim_match_logo)).getBitmap();
                    }
                    firebaseBitmapImage = bm;

                    // Read only by type codes 102 and 104 to pick a localized button label.
                    String language = Constants.getCurrentLanguage();
                    // Downloads the sender photo synchronously as the large icon; if the download
                    // fails the icon becomes null or a bitmap from an earlier download.
                    if (messagetype == MESSAGE_TYPE_LIKE && opp_mem_photo !=null && !opp_mem_photo.equals("")) {
                        getImageBitmap(opp_mem_photo);
                        bm = setimage;
                        firebaseBitmapImage = setimage;
                    }

                    // Built on the communications channel; on API 26+ setChannelId below may move
                    // it to the promotion channel.
                    notifymsgBuilder = new NotificationCompat.Builder(mcontext, mcontext.getString(R.string.channel_communications));
                    notifymsgBuilder.setSmallIcon(setSmallIcon);
                    notifymsgBuilder.setLargeIcon(firebaseBitmapImage);
                    notifymsgBuilder.setContentTitle(headerTxt);
                    notifymsgBuilder.setContentText(messageConcatenate);
                    // High priority governs heads-up display below API 26; on 26+ the channel
                    // importance decides.
                    notifymsgBuilder.setPriority(Notification.PRIORITY_HIGH);
                    notifymsgBuilder.setSubText(mcontext.getString(R.string.msg_from_bharatmatrimony));

                    notificationIntent = new Intent(mcontext, SplashScreen.class);
                    // NEW_TASK with CLEAR_TASK starts SplashScreen as the root of a fresh task,
                    // discarding the existing back stack.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationIntent.putExtra("messagetype", String.valueOf(messagetype));
                    notificationIntent.putExtra("receiverid", push_parser.receiverid);
                    notificationIntent.putExtra("senderid", push_parser.senderid);
                    // The notification's own id, the same one it is posted under with tag "MM".
                    notificationIntent.putExtra("NOTIFICATION_ID", notification_id);
                    notificationIntent.putExtra("topicmessage", String.valueOf(push_parser.topicmessage));

                    // Mutual likes with a photo get the big-text style; otherwise a non-empty
                    // image URL may give a big picture, and with no image the big-text style is
                    // used.
                    if (messagetype == MESSAGE_TYPE_MUTUAL_LIKE && opp_mem_photo !=null && !opp_mem_photo.equals("")) {
                        notificationIntent.putExtra("oppmemphoto", opp_mem_photo);
                        notificationIntent.putExtra("sendername", push_parser.sendername);
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(messageConcatenate);
                        notifymsgBuilder.setStyle(bigTextStyle);
                    } else if (app_image != null && !app_image.equals("")) {
                        // The extension check is case-sensitive, so "a.png" qualifies and "a.PNG"
                        // does not; a non-image URL leaves the notification without a style.
                        if (app_image.endsWith(".jpg") || app_image.endsWith(".png") || app_image.endsWith(".jpeg")) {
                            try {
                                getImageBitmap(app_image);
                                // The picture style is used only when the download produced a
                                // bitmap with pixel data; otherwise the notification has no
                                // expanded style.
                                if (setimage != null && setimage.getByteCount() > 0) {
                                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                                    bigPictureStyle.bigPicture(setimage);
                                    bigPictureStyle.bigLargeIcon(firebaseBitmapImage);
                                    notifymsgBuilder.setStyle(bigPictureStyle);
                                }
                            } catch (Exception e){
                                exceptiontrack.TrackLog(e);
                            }
                        }
                    }
                    else {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(messageConcatenate);
                        notifymsgBuilder.setStyle(bigTextStyle);
                    }

                    // Request code is the notification id, so FLAG_UPDATE_CURRENT only refreshes
                    // extras of a PendingIntent with that same id.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(mcontext, notification_id,
                            notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

                    // Buttons are added only when the image field is exactly the empty string; a
                    // null field or any image URL skips them, as does an empty cta.
                    if (app_image != null && app_image.equals("")) {
                        if (notificationCta != null && !notificationCta.equals("")) {
                            switch (messagetype) {
                                case MESSAGE_TYPE_LIKE:
                                    // LIKE pushes get buttons only when landing is 0.
                                    if(landing == 0) {
                                        // Each type adds a blank action with icon 0 ahead of the
                                        // labelled one; both open the same PendingIntent as the
                                        // notification body.
                                        notifymsgBuilder.addAction(0, "", resultPendingIntent);
                                        notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    }
                                    break;
                                // Chat pushes get no buttons.
                                case MESSAGE_TYPE_CHAT:
                                    break;

                                case MESSAGE_TYPE_MUTUAL_LIKE:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                case MESSAGE_TYPE_ALL_PHOTO_REJECTION:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                case MESSAGE_TYPE_FEW_PHOTO_REJECTION:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                case MESSAGE_TYPE_SELFIE_REJECTION:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                case MESSAGE_TYPE_SELFIE_SUCCESS:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                case MESSAGE_TYPE_SELFIE_REJECTION_DAY:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                case MESSAGE_TYPE_SELFIE_REJECTION_WEEK:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                case MESSAGE_TYPE_PROFESSION_REJECTION:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;

                                // Type 104 ignores the pushed cta and takes its label from a
                                // string resource chosen by whether the current language is "in".
                                case 104:
                                    if (language.equalsIgnoreCase("in")) {
                                        notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                        notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, mcontext.getString(R.string.reg_cmplt_cta_in),resultPendingIntent);
                                    } else {
                                        notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                        notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, mcontext.getString(R.string.reg_cmplt_cta),resultPendingIntent);
                                    }
                                    break;
                                case MESSAGE_TYPE_GOLD_MEMBERSHIP:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;
                                case MESSAGE_TYPE_LOGIN:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta, resultPendingIntent);
                                    break;
                                // This type uses a fixed English label rather than the pushed cta.
                                case MESSAGE_TYPE_VIEWEDYOU:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, "Get to see who viewed you",resultPendingIntent);
                                    break;
                                case MESSAGE_TYPE_PREMIUM:
                                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, notificationCta,resultPendingIntent);
                                    break;
                                // Type 102 likewise picks a resource label by whether the language
                                // is "in".
                                case 102:
                                    if (language.equalsIgnoreCase("in")) {
                                        notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                        notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, mcontext.getString(R.string.Add_Photo_cta_in),resultPendingIntent);
                                    } else {
                                        notifymsgBuilder.addAction(0, "",resultPendingIntent);
                                        notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, mcontext.getString(R.string.Add_Photo_cta),resultPendingIntent);
                                    }
                                    break;
                            }
                        }
                    }

                    // Tapping the body opens the same intent as the buttons and removes the
                    // notification.
                    notifymsgBuilder.setAutoCancel(true);
                    notifymsgBuilder.setContentIntent(resultPendingIntent);

                    NotificationManager notificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= 26) {

                        // Premium and gold membership pushes go to the promotion channel; every
                        // other type goes to communications.
                        if (messagetype == MESSAGE_TYPE_PREMIUM || messagetype == MESSAGE_TYPE_GOLD_MEMBERSHIP) {

                            channelID = mcontext.getString(R.string.channel_promotion);

                        } else {
                            channelID = mcontext.getString(R.string.channel_communications);

                        }

                        // High importance lets these notifications show as heads-up on API 26+,
                        // unless the channel already exists with another importance, which
                        // recreation does not change.
                        android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(channelID,
                                channelID, NotificationManager.IMPORTANCE_HIGH);

                        notificationManager.createNotificationChannel(notificationChannel);
                        // Overrides the channel given when the builder was created.
                        notifymsgBuilder.setChannelId(channelID);
                    }

                    // build() runs twice, once for the check and once for posting, each time
                    // producing a new Notification from the same builder.
                    if (notifymsgBuilder.build() != null) {
                        if (notificationManager != null)
                            notificationManager.notify("MM", notification_id, notifymsgBuilder.build());
                    }

                }
            }
        } catch (NullPointerException np) {
            // Null pointers, such as a missing parser, and all other exceptions are only logged;
            // no notification is posted after the failure point.
            exceptiontrack.TrackLog(np);
        } catch (Exception e) {
            exceptiontrack.TrackLog(e);
        }
    }

    /**
     * Posts a registration reminder with one labelled button; it has no try/catch, so a null title
     * or a failing icon cast reaches the caller.
     */
    public void issueRegisterReminderNotification(String registerTitle, String registerMsg, String btnText) {
        CHANNEL_ID = mcontext.getString(R.string.channel_system_comm_id);
        Bitmap firebaseBitmapImage;
        notification_id = (int) Calendar.getInstance().getTimeInMillis();

        bm = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.muslim_match_logo);
        setSmallIcon = R.drawable.muslim_match_logo;
        if (Build.VERSION.SDK_INT >= 20) {
            setSmallIcon = R.drawable.muslim_match_logo;
            bm = ((BitmapDrawable) ContextCompat.getDrawable(mcontext, R.drawable.muslim_match_logo)).getBitmap();
        }
        firebaseBitmapImage = bm;

        // Only the first 7-character "0x" code in the title is turned into an emoji.
        if (registerTitle.indexOf("0x") != -1) {
            String unicode = registerTitle.substring(registerTitle.indexOf("0x"), registerTitle.indexOf("0x") + 7);
            registerTitle = registerTitle.replace(unicode, getEmojiByUnicode(unicode));
        }
        notifymsgBuilder = new NotificationCompat.Builder(mcontext, FacebookSdk.getApplicationContext().getString(R.string.channel_system_alerts));
        notifymsgBuilder.setSmallIcon(setSmallIcon);
        notifymsgBuilder.setLargeIcon(firebaseBitmapImage);
        notifymsgBuilder.setContentTitle(registerTitle);
        notifymsgBuilder.setContentText(registerMsg);
        notifymsgBuilder.setSubText(mcontext.getString(R.string.msg_from_bharatmatrimony));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(registerMsg);
        notifymsgBuilder.setStyle(bigTextStyle);

        notificationIntent = new Intent(mcontext, SplashScreen.class);

        notificationIntent.putExtra("NOTIFICATION_ID", notification_id);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is the notification id, keeping this PendingIntent separate from
        // others.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mcontext,notification_id,
                notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        // Blank action first, then the button labelled btnText; both open SplashScreen.
        notifymsgBuilder.addAction(0, "",resultPendingIntent);
        notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, btnText,resultPendingIntent);

        notifymsgBuilder.setAutoCancel(true);
        notifymsgBuilder.setContentIntent(resultPendingIntent);
        // The built notification is kept in the static field and posted below.
        notifyDetails = notifymsgBuilder.build();

        NotificationManager mNotificationManager_android6 = (NotificationManager) FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The system alerts channel is created before posting on API 26+, matching the channel the
        // builder was given.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = FacebookSdk.getApplicationContext().getString(R.string.channel_system_alerts);
            String CHANNEL_NAME = FacebookSdk.getApplicationContext().getString(R.string.channel_system_alerts);
            android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager_android6.createNotificationChannel(notificationChannel);
        }
        mNotificationManager_android6.notify("MM", notification_id, notifyDetails);
    }

    /**
     * Decodes the response stream into setimage through an 8 KB buffer; decodeStream gives null
     * for non-image data, and a null body throws and is swallowed, leaving setimage as it was.
     */
    private void downloadFile(ResponseBody body) {
        try {
            InputStream inputStream = new BufferedInputStream(body.byteStream(), 1024 * 8);
            setimage = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
        }
    }



    /**
     * Fetches an image URL into setimage by blocking on the network; on Android a call from the
     * main thread throws, and that is swallowed here too.
     */
    private void getImageBitmap(String appImage ) {
        Call<ResponseBody> call = retroApiCall.getNotificationImage(appImage);

        try {
            ResponseBody response = null;
            // execute() runs the request on the calling thread; body() is null for a non-success
            // response, which downloadFile then swallows.
            if (call != null)
                response = call.execute().body();

            downloadFile(response);
        } catch (Exception e) {
        }
    }

    /**
     * Loads the summary fragments and creates the Retrofit service once; it must run before any
     * issue method, since they all read mcontext and these fields.
     */
    public Push_notification(Context context) {
        // Keeps the application context rather than the caller's, so the instance never holds a
        // reference to an Activity.
        this.mcontext = context.getApplicationContext();
        You_have_Txt = mcontext.getResources().getString(R.string.You_have);
        new_messages_from_txt = mcontext.getResources().getString(R.string.new_messages_from);
        members = mcontext.getResources().getString(R.string.members);
        new_messages_txt = mcontext.getResources().getString(R.string.new_messages);

        retroApiCall =  new RetroConnectNew().retrofit().create(ApiInterface.class);

    }

    /**
     * Posts a topic broadcast from an intent's extras with the default title; nothing is shown
     * unless "message" is non-empty and a "messagetype" extra is present.
     */
    public void issueTopicNotification(Intent intent) {

        if (intent.getExtras() != null) {

            String user_message = intent.getExtras().getString("message");
            // An absent or empty message ends the call before anything is built.
            if (user_message == null || user_message.equals("")) {
                return;
            }
            Bitmap firebaseBitmapImage;

            bm = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.muslim_match_logo);
            setSmallIcon = R.drawable.muslim_match_logo;
            if (Build.VERSION.SDK_INT >= 20) {
                setSmallIcon = R.drawable.muslim_match_logo;
                bm = ((BitmapDrawable) ContextCompat.getDrawable(mcontext, R.drawable.muslim_match_logo)).getBitmap();
            }
            firebaseBitmapImage = bm;
            // Time-based id, used for the notify call, the extra and the request code.
            notification_id = (int) Calendar.getInstance().getTimeInMillis();

            // Posted on the system alerts channel created below.
            notifymsgBuilder = new NotificationCompat.Builder(mcontext, mcontext.getString(R.string.channel_system_alerts));
            notifymsgBuilder.setSmallIcon(setSmallIcon);
            notifymsgBuilder.setLargeIcon(firebaseBitmapImage);
            notifymsgBuilder.setContentTitle(mcontext.getString(R.string.login_head_txt));
            notifymsgBuilder.setContentText(user_message);
            notifymsgBuilder.setSubText(mcontext.getString(R.string.msg_from_bharatmatrimony));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(user_message);
            notifymsgBuilder.setStyle(bigTextStyle);

            notificationIntent = new Intent(mcontext, SplashScreen.class);

            // Everything below, including posting, happens only when the intent carries a
            // messagetype extra.
            Object messagetypeobject = intent.getExtras().get("messagetype");
            if (messagetypeobject != null) {

                // The extra may be any object; its text must parse as an int or
                // NumberFormatException leaves this method uncaught.
                messagetype = Integer.parseInt(messagetypeobject.toString());
                String matriID = (String) SharedDataFile.sharedDataContext().getPref("MMMATRI", "");

                // the registration reminder is only shown when no user is logged in
                if (messagetype == MESSAGE_TYPE_REG_FIRST_PAGE && !matriID.equals("")) {
                    return;
                }
                // The type is forwarded as text, as in the other paths.
                notificationIntent.putExtra("messagetype", messagetypeobject.toString());
                Object messageobject = intent.getExtras().get("topicmessage");
                if (messageobject != null) {
                    notificationIntent.putExtra("topicmessage", messageobject.toString());
                }
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.putExtra("NOTIFICATION_ID", notification_id);

                PendingIntent resultPendingIntent = PendingIntent.getActivity(mcontext,
                        notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Only like and mutual-like topics get the blank action and the "View Profile"
                // button.
                if (messagetype == MESSAGE_TYPE_LIKE || messagetype == MESSAGE_TYPE_MUTUAL_LIKE) {
                    notifymsgBuilder.addAction(0, "",resultPendingIntent);
                    notifymsgBuilder.addAction(R.drawable.icn_view_profile_push, "View Profile",resultPendingIntent);
                }

                notifymsgBuilder.setAutoCancel(true);
                notifymsgBuilder.setContentIntent(resultPendingIntent);

                notifyDetails = notifymsgBuilder.build();

                // This manager comes from the instance's application context, not the SDK's.
                NotificationManager mNotificationManager_android6 = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    String CHANNEL_ID = FacebookSdk.getApplicationContext().getString(R.string.channel_system_alerts);
                    String CHANNEL_NAME = FacebookSdk.getApplicationContext().getString(R.string.channel_system_alerts);
                    android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel(CHANNEL_ID,
                            CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

                    mNotificationManager_android6.createNotificationChannel(notificationChannel);
                }
                // Posted with tag "MM" like every other notification here, so removeNotification
                // can cancel it by id.
                if (notifyDetails != null && mNotificationManager_android6 != null)
                    mNotificationManager_android6.notify("MM", notification_id, notifyDetails);
            }
        }
    }

    /**
     * Resets the shared chat counters and cancels the chat notification for the running API level;
     * the next chat message starts counting from zero.
     */
    public static void removeChatNotification(Context mcontext, String id) {

        Push_notification.totalMsgCount = 0;
        // Only counts are cleared; chatMemNameMap and the per-sender id lists in hashMap keep
        // their entries.
        Push_notification.chatCountMap.clear();

        NotificationManager notificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // On API 24+ only the summary with id 1 is cancelled; per-message notifications posted
            // under their own ids stay unless removed by id.
            if (Build.VERSION.SDK_INT >= 24) {
                notificationManager.cancel("MM", 1);
            } else {
                notificationManager.cancel("MM", CHAT_NOTIFICATION_ID);
            }
        }
    }

    /**
     * Cancels one notification by id; the tag "MM" must match because every notify in this class
     * posts with that tag, and a cancel without it would not find them.
     */
    public static void removeNotification(Context mcontext, int notificationID) {

        NotificationManager notificationManager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel("MM", notificationID);
        }

    }

    private void setNotificationchannel() {
        CHANNEL_ID = mcontext.getString(R.string.channel_system_comm_id);

        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_NAME = mcontext.getString(R.string.channel_system_comm_id);
            mNotificationManager1 = (NotificationManager) FacebookSdk.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager1.createNotificationChannel(notificationChannel);

        }
    }

    /**
     * Turns a "0x" hex code into its character: "0x1F600" parses to 128512 and becomes a two-char
     * UTF-16 surrogate pair, while "0x263A" gives one char.
     */
    public String getEmojiByUnicode(String unicode) {
        // Everything after the first two characters must be hex digits, or parseInt throws
        // NumberFormatException; a value above 0x10FFFF makes toChars throw
        // IllegalArgumentException.
        int val = Integer.parseInt(unicode.substring(2), 16);
        return new String(Character.toChars(val));
    }
}
