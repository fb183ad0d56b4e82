package com.melbera.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melbera.model.api.RetroConnectNew;
import com.melbera.model.api.preference.StoreSharedPrefData;

/**
 * Receives the app's pushes from Firebase Cloud Messaging and hands them to Push_notification. A
 * topic broadcast (sent to "/topics/...") goes with its data as intent extras (message,
 * messagetype, topicmessage) to issueTopicNotification; any other message's data is the JSON of
 * the FcmParser (receiverid, senderid, messagetype, title, message, cta, photo, images, ...) that
 * issueNotification parses and posts for the logged-in member.
 */
public class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Push_notification push_notification = new Push_notification(this);
        String from = remoteMessage.getFrom();
        // FCM gives a topic message a sender of "/topics/<name>". getFrom can be null, hence the
        // check.
        if (from != null && from.startsWith("/topics/")) {
            push_notification.issueTopicNotification(remoteMessage.toIntent());
        } else {
            // The data map becomes a flat JSON object whose values all stay strings, since FCM
            // data payloads carry only strings.
            String payload = RetroConnectNew.Companion.getInstance().gsonMapper().toJson(remoteMessage.getData());
            push_notification.issueNotification(null, payload, remoteMessage.toIntent());
        }
    }

    /**
     * The device's new registration id, kept where the logins read it: they send it as
     * REGISTERID (login, Facebook login, daily login, logout).
     */
    @Override
    public void onNewToken(String token) {
        // Only stored here. The server gets the token when a login next sends it as REGISTERID.
        StoreSharedPrefData.INSTANCE.savePrefValue("fcmregistration_id", token, this);
    }
}
