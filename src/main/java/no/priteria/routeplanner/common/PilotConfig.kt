package no.priteria.routeplanner.common

/**
 * Settings for the notifications pilot, given by ApplicationFeatures.getPilotConfig().
 */
class PilotConfig(val showLineInfo: Boolean)
