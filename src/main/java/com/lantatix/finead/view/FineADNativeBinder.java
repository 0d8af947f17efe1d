/*
 * Holds the layout resource for a native ad and the ids of its parts inside that layout. The
 * Builder fills the fields one by one; any id that is never set stays 0.
 */
package com.lantatix.finead.view;

/**
 * 네이티브 광고를 그릴 레이아웃과 그 안의 구성요소 뷰 id.
 */
public class FineADNativeBinder {
    public int contentLayoutId;
    public int titleId;
    public int descriptionId;
    public int iconId;
    public int mediaId;
    public int privacyId;
    public int sponsoredId;
    public int tagId;
    public int warningsId;
    public int ctaId;

    public static class Builder {
        /**
         * The builder writes into this one instance, and build() hands back that same object.
         */
        private final FineADNativeBinder binder = new FineADNativeBinder();

        public Builder setADContentLayoutRcsID(int id) {
            binder.contentLayoutId = id;
            return this;
        }

        public Builder setADTitleRcsID(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder setADDescriptionRcsID(int id) {
            binder.descriptionId = id;
            return this;
        }

        public Builder setADIconRcsID(int id) {
            binder.iconId = id;
            return this;
        }

        public Builder setADMediaRcsID(int id) {
            binder.mediaId = id;
            return this;
        }

        public Builder setADPrivacyRcsID(int id) {
            binder.privacyId = id;
            return this;
        }

        public Builder setADSponsoredRcsID(int id) {
            binder.sponsoredId = id;
            return this;
        }

        public Builder setADTagRcsID(int id) {
            binder.tagId = id;
            return this;
        }

        public Builder setADWarningsRcsID(int id) {
            binder.warningsId = id;
            return this;
        }

        public Builder setADCtaRcsID(int id) {
            binder.ctaId = id;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters called after build() still change a
         * binder that is already built.
         */
        public FineADNativeBinder build() {
            return binder;
        }
    }
}
