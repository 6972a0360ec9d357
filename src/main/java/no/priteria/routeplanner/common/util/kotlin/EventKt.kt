/*
 * Supplies an Event carrying null content, consumed once like any Event.
 */
@file:JvmName("EventKt")

package no.priteria.routeplanner.common.util.kotlin

fun emptyEvent() = Event(null)
