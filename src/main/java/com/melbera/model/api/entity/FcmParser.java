package com.melbera.model.api.entity;

/**
 * The data of a push notification.
 */
public class FcmParser {
    /**
     * The String fields have no default and stay null when their key is absent from the
     * notification data.
     */
    public String senderid;
    public String receiverid;
    public String sendername;
    public String senderage;
    public String message;
    /**
     * messagetype and landing read 0 when absent; parsed with gsonMapper, empty or non-numeric
     * text also gives 0.
     */
    public int messagetype;
    public int landing;
    public String cta;
    public String title;
    public String photo;
    public String images;
    /**
     * Gson fills an Object field by JSON type: an object becomes a map, an array a list, a number
     * a Double and text a String.
     */
    public Object topicmessage;

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getSenderage() {
        return senderage;
    }

    public void setSenderage(String senderage) {
        this.senderage = senderage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(int messagetype) {
        this.messagetype = messagetype;
    }

    public int getLanding() {
        return landing;
    }

    public void setLanding(int landing) {
        this.landing = landing;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Object getTopicmessage() {
        return topicmessage;
    }

    public void setTopicmessage(Object topicmessage) {
        this.topicmessage = topicmessage;
    }

}
