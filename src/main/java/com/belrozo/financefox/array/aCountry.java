/*
 * Holds one country-picker entry: a display name, a numeric dialling code that getCountryCodeStr
 * prefixes with a plus sign (91 becomes "+91"), and a drawable resource id.
 */
package com.belrozo.financefox.array;

public class aCountry {

    private String name;
    private int countryCode;
    private int resId;

    public aCountry(String name, int countryCode, int resId) {
        this.name = name;
        this.countryCode = countryCode;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public String getCountryCodeStr() {
        return "+" + countryCode;
    }

    public int getResId() {
        return resId;
    }
}
