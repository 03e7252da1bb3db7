/*
 * The search is linear and case-insensitive, so "nl" matches "NL", and the first listed match
 * wins.
 */
package nl.nornedex.gourban.app.presentation.ui.menu.support.contact

import nl.nornedex.gourban.app.domain.model.Country
import nl.nornedex.gourban.app.utils.CountryUtil

/**
 * Looks up a country of the app's country list by its ISO code; null when it is not listed.
 */
object CountryService {
    fun retrieveByCode(isoCode: String): Country? =
        CountryUtil.countries().firstOrNull { it.isoCode.equals(isoCode, ignoreCase = true) }
}
