/*
 * Styles substrings of a string into a Spannable and puts it on a TextView in one static call.
 * setFormattedText makes four passes over the text: each bold term gets a ForegroundColorSpan in
 * colorStr, each clickable term a MyClickableSpan, each bold term again a RelativeSizeSpan of 1.2,
 * and each image key an ImageSpan drawing its Bitmap. Every pass finds all non-overlapping
 * occurrences by searching the suffix after the previous match. text, bold and clickable must be
 * non-null; images may be null or empty.
 */
package com.obtenex.suspension_trainer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

public class SpannableTextView {

    /**
     * Holds the listener and the matched text; its empty updateDrawState overrides the default, so
     * clickable text keeps the surrounding paint and gets no link color or underline.
     */
    public static class MyClickableSpan extends ClickableSpan {

        private ClickableSpanListener mClickableSpanListener;
        private String mUserName;

        public MyClickableSpan(ClickableSpanListener clickableSpanListener, String userName) {
            mClickableSpanListener = clickableSpanListener;
            mUserName = userName;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
        }
    }


    public interface ClickableSpanListener{
        void showProfileDetails(String userId);
    }

    public static void setFormattedText(TextView textview, String text, String[] bold,
                                        String[] clickable, HashMap<String, Bitmap> images,
                                        ClickableSpanListener clickableSpanListener, Context context, String colorStr){
        Spannable span=new SpannableString(text);
        // Terms are expected to be non-empty, because each match must move searchFrom forward for
        // the loop to reach the end of text.
        for (int i = 0; i < bold.length; i++) {
            int searchFrom = 0;
            int tempLength = text.length();
            String temp = text.substring(searchFrom, tempLength);
            int pos = temp.indexOf(bold[i]);

            int len = 0;
            while (pos != -1) {
                // indexOf ran on the suffix starting at searchFrom, so adding searchFrom turns pos
                // back into an index in text.
                pos = searchFrom + pos;
                // Example: text "ab ab" and term "ab": the first match is 0..2 and searchFrom
                // becomes 2, the suffix " ab" matches at 1, giving 3..5; searchFrom 5 equals the
                // length, so the loop stops.
                len = pos + bold[i].length();
                // Color.parseColor runs per match and throws IllegalArgumentException if colorStr
                // cannot be parsed; with no match it is never called.
                span.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), pos, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchFrom = len;
                tempLength = text.length();
                if (searchFrom < text.length()) {
                    temp = text.substring(searchFrom, tempLength);
                    pos = temp.indexOf(bold[i]);
                } else {
                    pos = -1;
                }
            }
        }

        for (int i = 0; i < clickable.length; i++) {
            int searchFrom = 0;
            int tempLength = text.length();
            String temp = text.substring(searchFrom, tempLength);
            int pos = temp.indexOf(clickable[i]);
            int len = 0;
            while (pos != -1) {
                pos = searchFrom + pos;
                len = pos + clickable[i].length();
                // A new span per occurrence carries the matched term as its userName.
                MyClickableSpan clickableSpan = new MyClickableSpan(clickableSpanListener, clickable[i]);
                span.setSpan(clickableSpan, pos, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchFrom = len;
                tempLength = text.length();
                if (searchFrom < text.length()) {
                    temp = text.substring(searchFrom, tempLength);
                    pos = temp.indexOf(clickable[i]);
                } else {
                    pos = -1;
                }
            }
        }

        // Same search as the first pass, adding a 1.2x size span over the color span already on
        // each bold range; spans of different types stack.
        for (int i = 0; i < bold.length; i++) {
            int searchFrom = 0;
            int tempLength = text.length();
            String temp = text.substring(searchFrom, tempLength);
            int pos = temp.indexOf(bold[i]);

            int len = 0;
            while (pos != -1) {
                pos = searchFrom + pos;
                len = pos + bold[i].length();
                span.setSpan(new RelativeSizeSpan(1.2f), pos, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchFrom = len;
                tempLength = text.length();
                if (searchFrom < text.length()) {
                    temp = text.substring(searchFrom, tempLength);
                    pos = temp.indexOf(bold[i]);
                } else {
                    pos = -1;
                }
            }
        }

        if (images != null && images.size()!=0) {

        String[] imageKeys= images.keySet().toArray(new String[1]);
        for(int i=0;i<imageKeys.length;i++){
            int searchFrom = 0;
            int tempLength = text.length();
            String temp = text.substring(searchFrom, tempLength);
            int pos = temp.indexOf(imageKeys[i]);
            int len = 0;

            while (pos != -1) {
                int start = pos;
                pos = searchFrom + pos;
                len = pos + imageKeys[i].length();

                // The ImageSpan draws the key's Bitmap in place of the key's characters, aligned
                // to the text baseline.
                ImageSpan imageSpan =new ImageSpan(context,images.get(imageKeys[i]),ImageSpan.ALIGN_BASELINE);
                span.setSpan(imageSpan,pos,len,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchFrom = len;
                tempLength = text.length();
                System.out.println("---------"+start+"-----"+tempLength+"-------------------");
                if (searchFrom < text.length()) {
                    temp = text.substring(searchFrom, tempLength);
                    pos = temp.indexOf(imageKeys[i]);

                } else {
                    pos = -1;
                }
               }
            }
        }
        textview.setText(span);
        // LinkMovementMethod routes touches on ClickableSpans to their onClick; without it the
        // clickable ranges would not receive clicks.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
