/*
 * Item model built through the nested Builder or the create factories, and passed between
 * components as a Parcelable. The factories mark placeholder items with the key "empty", and
 * isUnknown recognises the ones whose header also has the "unknown_" prefix. writeToParcel and the
 * Parcel constructor must handle fields in the same order, and the category travels as its name.
 * compareTo orders items by hash code, and getUrlWithCount derives a link with the count added as
 * a query parameter.
 */
package com.jaltevio.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import pb.BaseItem;
import rd.ParcelEnumCodec;

public class Taco extends BaseItem implements Comparable<Taco>, Parcelable {

    private String adId;
    private String section;
    private String url;
    private int count;
    private String subtitle;
    /**
     * Final, so only the two constructors can set these; the Parcel constructor assigns them
     * directly.
     */
    private final String secondary;
    private final ItemCategory category;

    /**
     * Builds a placeholder whose key is the literal "empty" and whose name is the label; every
     * other field keeps its Builder default.
     */
    public static Taco create(String header, String label) {
        return new Builder()
                .setHeader(header)
                .setName(label)
                .setKey("empty")
                .setCategory(ItemCategory.DefaultCategories.DEFAULT)
                .build();
    }

    public static Taco createUnknown(String label) {
        // For label "x" the header becomes "unknown_x" and the name "Unknown", which is exactly
        // the pair isUnknown tests.
        return create("unknown_" + label, "Unknown");
    }

    public static boolean isUnknown(Taco taco) {
        // Both tests are needed, because every item made by create has the key "empty". A null key
        // or header throws NullPointerException.
        return taco.getKey().equals("empty") && taco.getHeader().startsWith("unknown_");
    }

    /**
     * Returns 0 when both tacos have the same hash code, otherwise orders them by hash code.
     */
    @Override
    public int compareTo(@androidx.annotation.NonNull Taco taco) {
        // Integer.compare avoids the overflow that subtraction would give for large hash codes of
        // opposite sign.
        return Integer.compare(this.hashCode(), taco.hashCode());
    }

    public String getAdId() {
        return adId;
    }

    public int getCount() {
        return count;
    }

    public String getSecondary() {
        return secondary;
    }

    /**
     * A null url gives "", and a count of zero or less returns the url unchanged. Otherwise the
     * count is appended: a url ending in ?a=1 with count 3 ends in ?a=1&count=3.
     */
    public String getUrlWithCount() {
        String url = getUrl();
        if (url == null)
            return "";
        final int count = getCount();
        if (count > 0)
            return Uri.parse(url).buildUpon().appendQueryParameter("count", Integer.toString(count)).toString();
        return url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public ItemCategory getCategory() {
        return category;
    }

    public String getSection() {
        return section;
    }

    @Override public String toString() {
        // Only name, key and adId appear in the text.
        return "Taco{" +
                "name=" + name +
                ", key=" + key +
                ", adId='" + adId + '\'' +
                '}';
    }

    public boolean isSpecial() {
        // Uses equals on the item's own category, so the category must be non-null.
        return category.equals(ItemCategory.KnownCategories.SPECIAL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order in Taco(Parcel): name, header, state, adId, section,
        // url, count, key, subtitle, secondary, category. Changing one side alone shifts every
        // later field.
        dest.writeString(this.name);
        dest.writeString(this.header);
        // The state is written as an int through ParcelEnumCodec and decoded with the same codec
        // on read.
        dest.writeInt(ParcelEnumCodec.encode(this.state));
        dest.writeString(this.adId);
        dest.writeString(this.section);
        dest.writeString(this.url);
        dest.writeInt(this.count);
        dest.writeString(this.key);
        dest.writeString(this.subtitle);
        dest.writeString(this.secondary);
        // Only the category name is written; the reader rebuilds the category with
        // ItemCategory.fromName.
        dest.writeString(this.category.getName());
    }

    /**
     * Private, so outside parceling only Builder.build creates items; the enabled flag goes to the
     * base class.
     */
    private Taco(String name, String header, ItemCategory contents, String key, String adId,
                 boolean isEnabled, int count, String url, String subtitle, String secondary, String section) {
        super(name, header, key, isEnabled);
        this.adId = adId;
        this.section = section;
        this.count = count;
        this.url = url;
        this.subtitle = subtitle;
        this.secondary = secondary;
        this.category = contents;
    }

    public Taco(Parcel in) {
        this.name = in.readString();
        this.header = in.readString();
        this.state = ParcelEnumCodec.decode(in.readInt());
        this.adId = in.readString();
        this.section = in.readString();
        this.url = in.readString();
        this.count = in.readInt();
        this.key = in.readString();
        this.subtitle = in.readString();
        this.secondary = in.readString();
        this.category = ItemCategory.fromName(in.readString());
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<Taco> CREATOR = new Parcelable.Creator<Taco>() {
        @Override
        public Taco createFromParcel(Parcel source) {
            return new Taco(source);
        }

        @Override
        public Taco[] newArray(int size) {
            return new Taco[size];
        }
    };

    /**
     * Unset fields keep these defaults: name, key and header stay null, the other strings are
     * empty, count is 0, enabled is false and the category is DEFAULT. Each setter returns this
     * for chaining.
     */
    public static class Builder {

        private boolean enabled = false;
        private String name;
        private String adId = "";
        private String key;
        private int count;
        private String section = "";
        private String subtitle = "";
        private String secondary = "";
        private String url = "";
        private String header;
        private ItemCategory category = ItemCategory.DefaultCategories.DEFAULT;

        public Taco build() {
            return new Taco(name, header, category, key, adId, enabled, count, url, subtitle, secondary, section);
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setSecondary(String secondary) {
            this.secondary = secondary;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setHeader(String header) {
            this.header = header;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setCategory(ItemCategory category) {
            this.category = category;
            return this;
        }

        /**
         * Resolves the category by name, the same conversion the Parcel constructor uses.
         */
        public Builder setCategoryName(String name) {
            this.category = ItemCategory.fromName(name);
            return this;
        }

        public Builder setSection(String section) {
            this.section = section;
            return this;
        }
    }

}
