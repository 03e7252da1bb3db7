/*
 * Turns a fixed list of ISO codes and calling codes into Country objects, and picks a default
 * country from the phone or the locale.
 */
package nl.nornedex.gourban.app.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import nl.nornedex.gourban.app.R
import nl.nornedex.gourban.app.domain.model.Country

/**
 * The countries a phone number can be entered for, with their calling codes.
 */
object CountryUtil {
    private const val CALLING_CODES =
        "NL:31,BE:32,DE:49,FR:33,LU:352,GB:44,IE:353,ES:34,PT:351,IT:39,AT:43,CH:41,DK:45,NO:47," +
            "SE:46,FI:358,PL:48,CZ:420,GR:30,TR:90,US:1"

    /**
     * Each entry is split at the colon: "NL:31" gives code 31 and ISO NL.
     */
    fun countries(): List<Country> = CALLING_CODES.split(",").map {
        val (iso, code) = it.split(":")
        Country(code, iso, if (iso == "TR") R.drawable.ic_flag_tr_turkey else R.drawable.ic_flag_no_country)
    }.sortedBy { it.name }

    fun countryNetherlands(): Country = countries().first { it.isoCode == "NL" }

    /**
     * The country of the SIM card, else of the network, else of the device language; the
     * Netherlands when that country is not in the list.
     */
    fun defaultCountry(context: Context): Country {
        val phone = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Blank values, such as the SIM ISO when no SIM is present, are skipped. TelephonyManager
        // reports lower case, so values are uppercased before matching: network "be" becomes "BE".
        val iso = listOfNotNull(phone?.simCountryIso, phone?.networkCountryIso, Locale.getDefault().country)
            .map { it.uppercase(Locale.ROOT) }.firstOrNull { it.isNotEmpty() }
        return countries().firstOrNull { it.isoCode == iso } ?: countryNetherlands()
    }
}
