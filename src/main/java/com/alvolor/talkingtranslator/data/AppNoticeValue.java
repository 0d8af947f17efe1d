/*
 * Holds the content of an app notice card: a title, text, image and big-picture sources given as
 * either a URL or a resource name, a button label and an action string. Plain getters and setters
 * expose each field, and a Builder fills one instance through chained calls; the public fields are
 * the object's whole state.
 */
package com.alvolor.talkingtranslator.data;

import com.lantatix.common.data.GSONData;

/**
 *  App Notice 전용 Conversation Card 정보
 */
public class AppNoticeValue extends GSONData {
    public String title;
    public String text;
    public String imgUrl;
    public String imgResourceName;
    public String bigPictureUrl;
    public String bigPictureResourceName;
    public String buttonText;
    /**
     * Kept as a raw string; nothing in this class checks or interprets it.
     */
    public String action;

    public String getAction() {
        return action;
    }

    public String getBigPictureResourceName() {
        return bigPictureResourceName;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImgResourceName() {
        return imgResourceName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBigPictureResourceName(String bigPictureResourceName) {
        this.bigPictureResourceName = bigPictureResourceName;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setImgResourceName(String imgResourceName) {
        this.imgResourceName = imgResourceName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /********************************************************************************************
     *  Builder
     ********************************************************************************************/
    static public class Builder {
        /**
         * The single instance that every with* call writes into; it is created once per Builder.
         */
        AppNoticeValue appNoticeValue;


        public Builder() {
            appNoticeValue = new AppNoticeValue();
        }

        /**
         * Returns that same instance rather than a copy, so with* calls made after build still
         * change the object already handed out, and two build calls return one object.
         */
        public AppNoticeValue build() {
            return appNoticeValue;
        }


        /**
         * Each with* method sets one field through the matching setter and returns this builder,
         * so calls chain in any order; a field that is never set stays null.
         */
        public Builder withAction(String action) {
            appNoticeValue.setAction(action);
            return this;
        }


        public Builder withBigPictureResourceName(String bigPictureResourceName) {
            appNoticeValue.setBigPictureResourceName(bigPictureResourceName);
            return this;
        }


        public Builder withBigPictureUrl(String bigPictureUrl) {
            appNoticeValue.setBigPictureUrl(bigPictureUrl);
            return this;
        }


        public Builder withButtonText(String buttonText) {
            appNoticeValue.setButtonText(buttonText);
            return this;
        }


        public Builder withImgResourceName(String imgResourceName) {
            appNoticeValue.setImgResourceName(imgResourceName);
            return this;
        }


        public Builder withImgUrl(String imgUrl) {
            appNoticeValue.setImgUrl(imgUrl);
            return this;
        }


        public Builder withText(String text) {
            appNoticeValue.setText(text);
            return this;
        }


        public Builder withTitle(String title) {
            appNoticeValue.setTitle(title);
            return this;
        }
    }
}
