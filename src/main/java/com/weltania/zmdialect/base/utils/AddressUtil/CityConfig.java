/*
 * Immutable picker settings built through Builder, whose setters return the builder for chaining.
 * Unset, the colour is #333333 and the three names are empty, which the picker treats as "start on
 * the first entry". The colour string is parsed only when the picker opens, and one it cannot
 * parse is ignored there.
 */
package com.weltania.zmdialect.base.utils.AddressUtil;

/**
 * How the city picker opens: the colour of its confirm text and the province, city and district
 * (by name) it starts on. Names that the area data lacks leave the picker on its first entries.
 */
public class CityConfig {
    private final String confirmTextColor;
    private final String defaultProvinceName;
    private final String defaultCityName;
    private final String defaultDistrict;

    /**
     * Copies the builder's fields, so later changes to the builder do not reach a config already
     * built.
     */
    private CityConfig(Builder builder) {
        confirmTextColor = builder.confirmTextColor;
        defaultProvinceName = builder.province;
        defaultCityName = builder.city;
        defaultDistrict = builder.district;
    }

    public String getConfirmTextColor() {
        return confirmTextColor;
    }

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public static class Builder {
        /**
         * Colour text in a form Color.parseColor accepts, such as #333333 or #FF333333.
         */
        private String confirmTextColor = "#333333";
        /**
         * Empty means no preferred entry; the picker's index lookup skips empty names.
         */
        private String province = "";
        private String city = "";
        private String district = "";

        public Builder confirmTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        /**
         * Names must match the area data exactly; a mismatch starts the wheel on its first entry
         * rather than failing.
         */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
