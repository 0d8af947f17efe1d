/*
 * Describes one selectable color theme: a main color, gradient start and end colors, a color name,
 * a theme name and a premium flag. Builder fills these through chained calls. The setters cover
 * only color and the two names, so isPremium and the gradient colors are set through the builder
 * or the public fields.
 */
package com.alvolor.talkingtranslator.model;

public class ColorModel {
    public boolean isPremium;
    public int color;
    public int gradientStartColor;
    public int gradientEndColor;
    public String colorName;

    public String themeName;

    public int getColor() {
        return color;
    }

    public String getColorName() {
        return colorName;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public static class Builder {
        /**
         * Created once per Builder. Every with-call mutates it, and build returns that same object
         * without copying, so calls made after build still change it and repeated build calls
         * return one shared instance.
         */
        ColorModel colorModel = new ColorModel();

        public Builder isPremium(boolean isPremium) {
            colorModel.isPremium = isPremium;
            return this;
        }

        public Builder withColor(int color) {
            colorModel.color = color;
            return this;
        }

        public Builder withColorName(String colorName) {
            colorModel.colorName = colorName;
            return this;
        }

        public Builder withGradientEndColor(int color) {
            colorModel.gradientEndColor = color;
            return this;
        }

        public Builder withGradientStartColor(int color) {
            colorModel.gradientStartColor = color;
            return this;
        }

        public Builder withThemeName(String colorName) {
            colorModel.themeName = colorName;
            return this;
        }

        public ColorModel build() {
            return colorModel;
        }

    }
}
