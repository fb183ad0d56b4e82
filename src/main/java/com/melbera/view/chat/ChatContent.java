/*
 * Builds a fixed, process-wide set of 25 sample chat entries once, when the class first loads.
 * They are held in insertion order in a list and in a map keyed by id. Every entry passes through
 * one helper, so the two collections hold the same items. Each entry gets its position as id, a
 * randomly chosen name and image, and a details text that grows with its position.
 */
package com.melbera.view.chat;

import com.melbera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatContent {

    public static final List<DummyItem> ITEMS = new ArrayList<>();

    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<>();

    private static final int COUNT = 25;

    static {
        // Add some sample items.
        for (int i = 1; i <= COUNT; i++) {
            addItem(createDummyItem(i));
        }
    }

    private static void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    /**
     * Math.random() is in [0,1), so 5*d cast to int is 0 to 4 and always a valid index; for
     * example d=0.73 gives 3.65 and index 3. Each pass overwrites the pick, so the entry takes the
     * name and image from the last pass.
     */
    private static DummyItem createDummyItem(int position) {
        int image=R.drawable.male_avatar;
        String imageName="Test";
        String[] imageNameArray={"Divya","Sneha","Trisha","Samantha","Jothika"};
        int[] imageNumberArray={R.drawable.male_avatar,R.drawable.male_avatar,R.drawable.male_avatar,R.drawable.male_avatar,R.drawable.male_avatar};

        for (int index=0;index<5;index++){
            double d= Math.random();
            int count=5;
            double x=count*d;
            int x1=(int)x;
            imageName=imageNameArray[x1];
            image=imageNumberArray[x1];
        }
        return new DummyItem(String.valueOf(position), imageName, makeDetails(position),image);
    }

    /**
     * Appends one extra line per position, so position 2 yields the heading followed by two detail
     * lines.
     */
    private static String makeDetails(int position) {
        StringBuilder builder = new StringBuilder();
        builder.append("Details about Item: ").append(position);
        for (int i = 0; i < position; i++) {
            builder.append("\nMore details information here.");
        }
        return builder.toString();
    }

    public static class DummyItem {
        public final String id;
        public final String content;
        public final String details;
        public final int memberImage;

        public DummyItem(String id, String content, String details,int memberImage) {
            this.id = id;
            this.content = content;
            this.details = details;
            this.memberImage=memberImage;
        }

        @Override
        public String toString() {
            return content;
        }
    }
}
