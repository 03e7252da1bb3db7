/*
 * Immutable settings holder for branding, an optional locale and an intro-screen flag. Instances
 * come from Builder. newBuilder copies the current values into a fresh Builder, so a caller can
 * change one setting and build a new Configuration without altering this one.
 */
package com.garsavex;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class Configuration {

    public final Branding branding;
    @Nullable
    public final Locale locale;
    public final boolean customIntroScreen;

    // Arguments are stored as given without checks. Only locale is annotated nullable.
    public Configuration(Branding branding, Locale locale, boolean customIntroScreen) {
        this.branding = branding;
        this.locale = locale;
        this.customIntroScreen = customIntroScreen;
    }

    @NonNull
    public Builder newBuilder() {
        return new Builder()
                .branding(branding)
                .locale(locale)
                .customIntroScreen(customIntroScreen);
    }

    @NonNull
    public Branding getBranding() {
        return branding;
    }

    @Nullable
    public Locale getLocale() {
        return locale;
    }

    public boolean isCustomIntroScreen() {
        return customIntroScreen;
    }

    public static final class Builder {

        /**
         * Defaults to a Branding built from an empty Branding.Builder, so build() has a branding
         * even if branding(...) is never called. locale stays null and the flag stays false unless
         * they are set.
         */
        public Branding branding = new Branding.Builder().build();
        @Nullable
        public Locale locale;
        public boolean customIntroScreen;

        @NonNull
        public Builder branding(Branding branding) {
            // A null passed here replaces the default, and build() passes it on unchanged.
            this.branding = branding;
            return this;
        }

        @NonNull
        public Configuration build() {
            return new Configuration(branding, locale, customIntroScreen);
        }

        @NonNull
        public Builder customIntroScreen(boolean customIntroScreen) {
            this.customIntroScreen = customIntroScreen;
            return this;
        }

        @NonNull
        public Builder locale(@Nullable Locale locale) {
            this.locale = locale;
            return this;
        }
    }
}
