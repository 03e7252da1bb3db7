/*
 * Reads and writes the app's settings in one private SharedPreferences file. String getters return
 * null and long getters return 0 for missing keys. Boolean flags default to false, so a fresh
 * install shows each one-time screen. Every setter writes through apply, so getters see the new
 * value at once while the disk write happens in the background. The business-wallet flag is also
 * mirrored in a StateFlow that observers can collect.
 */
package nl.nornedex.gourban.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The app's stored settings: the session tokens (expiry in epoch milliseconds, 0 = none) and the
 * one-time flags of the screens.
 */
public class SharedPreferencesUtil {
    /**
     * Renaming the file or any key loses what users already stored, because old values are only
     * found under the old names.
     */
    private static final String FILE = "nornedex_preferences";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String ACCESS_TOKEN_EXPIRE_DATE = "access_token_expire_date";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String DEEP_LINK_REDIRECT = "deep_link_redirect";
    private static final String DRIVING_ON_BUSINESS_WALLET = "driving_on_business_wallet";
    private static final String ONBOARDING_FINISHED = "onboarding_finished";
    private static final String GROUND_RULES_ACCEPTED = "ground_rules_accepted";
    private static final String CAR_SHARING_TUTORIAL_FINISHED = "car_sharing_tutorial_finished";
    private static final String NOT_IN_SERVICE_AREA_POPUP_SHOWN = "not_in_service_area_popup_shown";
    private static final String DRIVERS_LICENSE_ERROR_DISMISSED = "drivers_license_error_dismissed";
    private static final String REGISTRATION_TERMS_ACCEPTED = "registration_terms_accepted";

    /**
     * The file is opened in MODE_PRIVATE, so only this app can read it.
     */
    private final SharedPreferences preferences;
    private final MutableStateFlow<Boolean> drivingOnBusinessWalletFlow;

    public SharedPreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // The flow is seeded from the stored flag, so collectors first see the persisted value
        // rather than a default. It must be created after preferences is set, because the getter
        // reads from preferences.
        drivingOnBusinessWalletFlow = StateFlowKt.MutableStateFlow(getDrivingOnBusinessWallet());
    }

    public String getAccessToken() { return preferences.getString(ACCESS_TOKEN, null); }
    /**
     * Passing null removes the key, so the getter returns null again afterwards.
     */
    public void setAccessToken(String value) { preferences.edit().putString(ACCESS_TOKEN, value).apply(); }

    public long getAccessTokenExpireDate() { return preferences.getLong(ACCESS_TOKEN_EXPIRE_DATE, 0L); }
    public void setAccessTokenExpireDate(long value) { preferences.edit().putLong(ACCESS_TOKEN_EXPIRE_DATE, value).apply(); }

    public String getRefreshToken() { return preferences.getString(REFRESH_TOKEN, null); }
    public void setRefreshToken(String value) { preferences.edit().putString(REFRESH_TOKEN, value).apply(); }

    public void clearCredentials() {
        // All three keys are removed in one edit, so no token is left behind without its partner
        // or its expiry.
        preferences.edit().remove(ACCESS_TOKEN).remove(ACCESS_TOKEN_EXPIRE_DATE).remove(REFRESH_TOKEN).apply();
    }

    public String getDeepLinkRedirect() { return preferences.getString(DEEP_LINK_REDIRECT, null); }
    public void setDeepLinkRedirect(String value) { preferences.edit().putString(DEEP_LINK_REDIRECT, value).apply(); }

    public boolean getDrivingOnBusinessWallet() { return preferences.getBoolean(DRIVING_ON_BUSINESS_WALLET, false); }
    public void setDrivingOnBusinessWallet(boolean value) {
        preferences.edit().putBoolean(DRIVING_ON_BUSINESS_WALLET, value).apply();
        // The flow is updated after the write, so a collector that reacts to it already reads the
        // new value through the getter. StateFlow does not emit again when the value is unchanged.
        // Each instance keeps its own flow, so only setters on this same instance reach its
        // collectors.
        drivingOnBusinessWalletFlow.setValue(value);
    }
    public StateFlow<Boolean> getDrivingOnBusinessWalletFlow() { return drivingOnBusinessWalletFlow; }

    /**
     * Like the flags below, this stays true once set, until it is set to false or the app data is
     * cleared.
     */
    public boolean getOnboardingFinished() { return preferences.getBoolean(ONBOARDING_FINISHED, false); }
    public void setOnboardingFinished(boolean value) { preferences.edit().putBoolean(ONBOARDING_FINISHED, value).apply(); }

    public boolean getGroundRulesAccepted() { return preferences.getBoolean(GROUND_RULES_ACCEPTED, false); }
    public void setGroundRulesAccepted(boolean value) { preferences.edit().putBoolean(GROUND_RULES_ACCEPTED, value).apply(); }

    public boolean getCarSharingTutorialFinished() { return preferences.getBoolean(CAR_SHARING_TUTORIAL_FINISHED, false); }
    public void setCarSharingTutorialFinished(boolean value) { preferences.edit().putBoolean(CAR_SHARING_TUTORIAL_FINISHED, value).apply(); }

    public boolean getHasNotInServiceAreaPopupBeenShown() { return preferences.getBoolean(NOT_IN_SERVICE_AREA_POPUP_SHOWN, false); }
    public void setHasNotInServiceAreaPopupBeenShown(boolean value) { preferences.edit().putBoolean(NOT_IN_SERVICE_AREA_POPUP_SHOWN, value).apply(); }

    public boolean getDriversLicenseErrorDismissed() { return preferences.getBoolean(DRIVERS_LICENSE_ERROR_DISMISSED, false); }
    public void setDriversLicenseErrorDismissed(boolean value) { preferences.edit().putBoolean(DRIVERS_LICENSE_ERROR_DISMISSED, value).apply(); }

    public boolean getRegistrationTermsAccepted() { return preferences.getBoolean(REGISTRATION_TERMS_ACCEPTED, false); }
    public void setRegistrationTermsAccepted(boolean value) { preferences.edit().putBoolean(REGISTRATION_TERMS_ACCEPTED, value).apply(); }
}
