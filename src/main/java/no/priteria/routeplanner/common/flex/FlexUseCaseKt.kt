/*
 * Holds the fallback country code used when none is selected or loaded.
 */
@file:JvmName("FlexUseCaseKt")

package no.priteria.routeplanner.common.flex

val defaultCountryCode = FlexCountryCode("NO", 47, "Norge")
