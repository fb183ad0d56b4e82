package com.melbera.view.chat;

import java.util.ArrayList;

/**
 * One group of the buddy list (shortlisted, contacted, preferred) with its member rows.
 */
public class ChatBuddyGroup {
    private String name = "";
    /**
     * Starts empty, and the getter returns this same list. Changes made through it show in the
     * adapter after a notify.
     */
    private ArrayList<ChatBuddyChild> productList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ChatBuddyChild> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ChatBuddyChild> productList) {
        this.productList = productList;
    }
}
