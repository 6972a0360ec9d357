/*
 * A Serializable record of a country's ISO code, numeric code and name.
 */
package no.priteria.routeplanner.common.flex

import java.io.Serializable

data class FlexCountryCode(
    val countryIsoCode: String,
    val countryCode: Int,
    val countryName: String
) : Serializable
