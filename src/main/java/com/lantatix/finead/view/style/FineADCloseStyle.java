/*
 * Text styles for the two buttons of the close dialog. In showCloseDialog, the text of closeButton
 * labels the positive button and the text of cancelButton labels the negative one.
 */
package com.lantatix.finead.view.style;

/**
 * 종료 광고 대화상자의 종료/취소 버튼 스타일.
 */
public class FineADCloseStyle extends FineADStyle {
    /**
     * When this or its text is null, the dialog keeps its default "OK" label.
     */
    public FineADTextStyle closeButton;
    public FineADTextStyle cancelButton;

    public static class Builder {
        private final FineADCloseStyle style = new FineADCloseStyle();

        public Builder setCloseButton(FineADTextStyle closeButton) {
            style.closeButton = closeButton;
            return this;
        }

        public Builder setCancelButton(FineADTextStyle cancelButton) {
            style.cancelButton = cancelButton;
            return this;
        }

        public FineADCloseStyle build() {
            return style;
        }
    }
}
