package io.moreless.tide2.model;

/**
 * One row of the country code list (R.xml.phone_country_codes): the name shown, the phone code
 * handed back to the sign-in screens, the key the list is sorted and indexed by, and whether the
 * row opens a new letter section.
 */
public final class Country {
    private final String name;
    private final String phoneCode;
    private final String sortKey;
    private final boolean hasSection;

    public Country(String name, String phoneCode, String sortKey, boolean hasSection) {
        this.name = name;
        this.phoneCode = phoneCode;
        this.sortKey = sortKey;
        this.hasSection = hasSection;
    }

    public final String getName() {
        return name;
    }

    public final String getPhoneCode() {
        return phoneCode;
    }

    public final String getSortKey() {
        return sortKey;
    }

    public final boolean getHasSection() {
        return hasSection;
    }
}
