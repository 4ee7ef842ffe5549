/*
 * Immutable name/value pair used as a request parameter by the HTTP helpers. The constructor
 * rejects a null or empty name but accepts a null value, and toString, equals and hashCode each
 * handle a null value as its own case.
 */
package com.caldador.core.http;

import android.text.TextUtils;

public class KeyValuePair implements Cloneable {
    private static final long serialVersionUID = -6437800749411518984L;

    private final String name;
    private final String value;

    public KeyValuePair(String name, String value) {
        super();
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("key must not null or empty!");
        }
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name.
     *
     * @return String name The name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the value.
     *
     * @return String value The current value.
     */
    public String getValue() {
        return this.value;
    }

    public String toString() {

        if (this.value == null) {
            return this.name;
        } else {
            // Capacity is sized exactly: name "id" and value "42" give 2 + 1 + 2 = 5 chars for
            // "id=42". A null value takes the branch above and prints only the name.
            int len = this.name.length() + 1 + this.value.length();
            StringBuilder buffer = new StringBuilder(len);
            buffer.append(this.name);
            buffer.append("=");
            buffer.append(this.value);
            return buffer.toString();
        }
    }

    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof KeyValuePair) {
            KeyValuePair that = (KeyValuePair) object;
            // name can never be null after construction, so it is compared directly; value may be
            // null and goes through LangUtils.equals.
            return this.name.equals(that.name) && LangUtils.equals(this.value, that.value);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Folds name and value into a seed of 17 via LangUtils, so pairs that are equal under
        // equals get the same hash.
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.name);
        hash = LangUtils.hashCode(hash, this.value);
        return hash;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
