// Stand-in for the app's backend: the country branches (types ["COUNTRY"]) with the contact details of
// each country, from seed.json's "countryBranches". They are listed by GET branches only, so
// resolving, terms and vehicles keep to the city branches.
package stubs.backend

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

val Store.countryBranches: List<JsonObject> get() = seed.arr("countryBranches").map { it.jsonObject }
