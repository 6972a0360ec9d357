package no.priteria.routeplanner.common.util.kotlin

/**
 * Get the class name of object instance that is used
 * for logging.
 */
val Any.TAG: String get() = this::class.java.simpleName
