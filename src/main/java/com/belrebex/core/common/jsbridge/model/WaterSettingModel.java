/*
 * Plain data holders for a settings structure carried over the JS bridge, made of four per-area
 * content sections, a shared style, an on/off flag, a key and a mode. The outer model only holds
 * references to the nested types through getters and setters. Each content section keeps its own
 * flag and config list. Only the style type defines value equality. The model and content types
 * keep the identity-based equals and hashCode inherited from Object, so two separately built
 * instances with the same values compare unequal.
 */
package com.belrebex.core.common.jsbridge.model;

import java.util.List;
import java.util.Objects;

public class WaterSettingModel {
    /**
     * The four section fields start null and stay null until their setters run, so callers must
     * null-check them before reading any section.
     */
    private WaterSettingContent businessList;
    private WaterSettingContent file;
    private WaterSettingContent global;
    private WaterSettingContent im;
    /**
     * Top-level flag, kept apart from the per-section flags in each content section. Nothing here
     * links the two.
     */
    private boolean isOpen;
    private String key;
    private String mode;
    private WaterSettingStyle style;

    /**
     * A key/value string pair. Both fields default to null until set.
     */
    public static class WaterSettingConfig {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class WaterSettingContent {
        /**
         * Package-private rather than private, so code in this package can read or replace the
         * list without the accessor. The getter hands back the same list, not a copy.
         */
        List<WaterSettingConfig> config;
        private boolean isOpen;

        public List<WaterSettingConfig> getConfig() {
            return this.config;
        }

        public boolean isOpen() {
            return this.isOpen;
        }

        public void setConfig(List<WaterSettingConfig> config) {
            this.config = config;
        }

        public void setOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }
    }

    /**
     * The only nested type with value semantics, which makes two styles usable as equal map keys
     * or set members when all six fields match.
     */
    public static class WaterSettingStyle {
        private String color;
        private int margin;
        private int opacity;
        private int radius;
        private int size;
        private int type;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The exact-class comparison means an instance of any subclass is never equal to a
            // plain style, even with identical fields.
            if (obj == null || WaterSettingStyle.class != obj.getClass()) {
                return false;
            }
            WaterSettingStyle waterSettingStyle = (WaterSettingStyle) obj;
            // Color goes through Objects.equals, so two styles whose colors are both null still
            // match. For example, type 1, size 20 and null color on both sides gives true.
            if (this.type != waterSettingStyle.type || this.opacity != waterSettingStyle.opacity || this.radius != waterSettingStyle.radius || this.margin != waterSettingStyle.margin || this.size != waterSettingStyle.size || !Objects.equals(this.color, waterSettingStyle.color)) {
                return false;
            }
            return true;
        }

        public String getColor() {
            return this.color;
        }

        public int getMargin() {
            return this.margin;
        }

        public int getOpacity() {
            return this.opacity;
        }

        public int getRadius() {
            return this.radius;
        }

        public int getSize() {
            return this.size;
        }

        public int getType() {
            return this.type;
        }

        @Override
        public int hashCode() {
            // Hashes exactly the six fields that equals compares, so equal styles always produce
            // equal hash codes.
            return Objects.hash(new Object[]{Integer.valueOf(this.type), Integer.valueOf(this.opacity), Integer.valueOf(this.radius), Integer.valueOf(this.margin), Integer.valueOf(this.size), this.color});
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setMargin(int margin) {
            this.margin = margin;
        }

        public void setOpacity(int opacity) {
            this.opacity = opacity;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public WaterSettingContent getBusinessList() {
        return this.businessList;
    }

    public WaterSettingContent getFile() {
        return this.file;
    }

    public WaterSettingContent getGlobal() {
        return this.global;
    }

    public WaterSettingContent getIm() {
        return this.im;
    }

    public String getKey() {
        return this.key;
    }

    public String getMode() {
        return this.mode;
    }

    public WaterSettingStyle getStyle() {
        return this.style;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public void setBusinessList(WaterSettingContent waterSettingContent) {
        this.businessList = waterSettingContent;
    }

    public void setFile(WaterSettingContent waterSettingContent) {
        this.file = waterSettingContent;
    }

    public void setGlobal(WaterSettingContent waterSettingContent) {
        this.global = waterSettingContent;
    }

    public void setIm(WaterSettingContent waterSettingContent) {
        this.im = waterSettingContent;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setStyle(WaterSettingStyle waterSettingStyle) {
        this.style = waterSettingStyle;
    }
}
