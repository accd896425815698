/*
 * A theme with a name, a description, a ConfigDTO holding a ColorDTO colour set and a flag string,
 * and a SettingsDTO. Every member is a plain getter and setter pair with no defaults or
 * validation, so each nested object reads null until it is set.
 */
package com.belrebex.qoffice.biz.homepage.model;

import java.io.Serializable;

public class ThemeVo implements Serializable {


    private String themeName;
    private String themeDesc;
    private ConfigDTO config;
    private SettingsDTO settings;

    public ConfigDTO getConfig() {
        return config;
    }

    public SettingsDTO getSettings() {
        return settings;
    }

    public String getThemeDesc() {
        return themeDesc;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setConfig(ConfigDTO config) {
        this.config = config;
    }

    public void setSettings(SettingsDTO settings) {
        this.settings = settings;
    }

    public void setThemeDesc(String themeDesc) {
        this.themeDesc = themeDesc;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public static class ConfigDTO {

        private ColorDTO color;
        /**
         * Kept as a raw string; this class does not interpret it.
         */
        private String flag;

        public ColorDTO getColor() {
            return color;
        }

        public String getFlag() {
            return flag;
        }

        public void setColor(ColorDTO color) {
            this.color = color;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        /**
         * Five colour values held as strings; no format is parsed or checked here.
         */
        public static class ColorDTO {

            private String bar;
            private String bg;
            private String brand;
            private String link;
            private String brand2;

            public String getBar() {
                return bar;
            }

            public String getBg() {
                return bg;
            }

            public String getBrand() {
                return brand;
            }

            public String getBrand2() {
                return brand2;
            }

            public String getLink() {
                return link;
            }

            public void setBar(String bar) {
                this.bar = bar;
            }

            public void setBg(String bg) {
                this.bg = bg;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public void setBrand2(String brand2) {
                this.brand2 = brand2;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }

    /**
     * Declares no fields, so an instance carries nothing beyond being present or null in ThemeVo.
     */
    public static class SettingsDTO {
    }
}
