/*
 * Carries the phase-out event payload: whether the API may still be used.
 */
package no.priteria.routeplanner.common.outphasing

data class PhaseOut(val canAccessApi: Boolean)
