/*
 * Holds four font resource ids, for normal, bold, italic and bold-italic text, and carries them
 * through a Parcel. writeToParcel and CREATOR must use the same field order (normal, bold, italic,
 * boldItalic), or values land in the wrong slots. Builder requires normal and bold, and fills
 * missing italic styles with 0.
 */
package com.garsavex;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class Font implements Parcelable {

    public final
    @FontRes
    int normal;
    public final
    @FontRes
    int bold;
    public final
    @FontRes
    int italic;
    public final
    @FontRes
    int boldItalic;

    public Font(@FontRes int normal, @FontRes int bold, @FontRes int italic, @FontRes int boldItalic) {
        this.normal = normal;
        this.bold = bold;
        this.italic = italic;
        this.boldItalic = boldItalic;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses exact class comparison rather than instanceof.
        if (o == null || Font.class != o.getClass()) {
            return false;
        }

        Font font = (Font) o;
        return normal == font.normal
                && bold == font.bold
                && italic == font.italic
                && boldItalic == font.boldItalic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @FontRes
    public int getBold() {
        return bold;
    }

    @FontRes
    public int getBoldItalic() {
        return boldItalic;
    }

    @FontRes
    public int getItalic() {
        return italic;
    }

    @FontRes
    public int getNormal() {
        return normal;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal fonts always have equal
        // hashes.
        return Objects.hash(normal, bold, italic, boldItalic);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(normal);
        dest.writeInt(bold);
        dest.writeInt(italic);
        dest.writeInt(boldItalic);
    }

    public static final class Builder {

        @Nullable
        public
        @FontRes
        Integer normal;
        @Nullable
        public
        @FontRes
        Integer bold;
        @Nullable
        public
        @FontRes
        Integer italic;
        @Nullable
        public
        @FontRes
        Integer boldItalic;

        @NonNull
        public Font build() {
            // Only normal and bold are required. setNormalAndBold(a, null) still fails here.
            if (normal == null || bold == null) {
                throw new IllegalStateException("You need to set both normal and bold fonts to use custom fonts");
            }
            // An unset italic or boldItalic becomes 0, because the constructor takes primitive
            // ints and unboxing a null Integer would throw a NullPointerException.
            return new Font(normal, bold, italic != null ? italic : 0, boldItalic != null ? boldItalic : 0);
        }

        @NonNull
        public Builder setNormalAndBold(@FontRes Integer normal, @FontRes Integer bold) {
            this.normal = normal;
            this.bold = bold;
            return this;
        }

        @NonNull
        public Builder setBoldItalic(@FontRes Integer boldItalic) {
            this.boldItalic = boldItalic;
            return this;
        }

        @NonNull
        public Builder setItalic(@FontRes Integer italic) {
            this.italic = italic;
            return this;
        }
    }

    public static final Creator<Font> CREATOR = new Creator<Font>() {
        @Override
        public Font createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the four reads match the order
            // writeToParcel wrote them.
            return new Font(source.readInt(), source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public Font[] newArray(int size) {
            return new Font[size];
        }
    };
}
