/*
 * Holds a trip's booking details and carries them between Android components by parceling or Java
 * serialization. writeToParcel writes five strings, two dates as serializables, then time and
 * minimumPeriod each after a 0/1 presence flag. Creator reads them back in that same order and is
 * exposed through CREATOR.
 */
package no.priteria.routeplanner.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

class Booking(
    val method: String?,
    val note: String?,
    val phone: String?,
    val url: String?,
    val contactPerson: String?,
    val earliestTime: Date?,
    val latestTime: Date?,
    val time: Time?,
    val minimumPeriod: Int?
) : Parcelable, Serializable {

    enum class Time {
        /**
         * Time of travel only
         */
        TimeOfTravelOnly,

        /**
         * Day of travel only
         */
        DayOfTravelOnly,

        /**
         * Until previous day
         */
        UntilPreviousDay,

        /**
         * Advance and day of travel
         */
        AdvanceAndDayOfTravel,

        /**
         * Minimum booking period
         */
        MinimumBookingPeriod;

        companion object {
            fun parseOrNull(string: String?) = string?.let {
                // Matches enum names ignoring case, so "untilpreviousday" yields UntilPreviousDay;
                // unknown text or null input gives null.
                values().find { value -> it.equals(value.name, ignoreCase = true) }
            }
        }
    }

    /**
     * `phone` or `url` is required to be a valid booking
     */
    val isValidExtendedBooking: Boolean get() = phone != null || url != null

    /**
     * Note is required
     */
    val isValidSimpleBooking: Boolean get() = note != null

    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(method)
        writeString(note)
        writeString(phone)
        writeString(url)
        writeString(contactPerson)
        writeSerializable(earliestTime)
        writeSerializable(latestTime)
        if (time == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The enum is written by name, and createFromParcel restores it with Time.valueOf,
            // which is case-sensitive and throws on an unknown name.
            writeString(time.name)
        }
        if (minimumPeriod == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(minimumPeriod)
        }
    }

    class Creator : Parcelable.Creator<Booking> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Reads fields in write order; a flag of 0 skips the value after it, so a null time
            // consumes one int and no string.
            Booking(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readSerializable() as Date?,
                readSerializable() as Date?,
                if (readInt() == 0) null else Time.valueOf(readString()!!),
                if (readInt() == 0) null else readInt()
            )
        }

        override fun newArray(size: Int): Array<Booking?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which the Parcelable mechanism looks up on
         * the class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Booking> = Creator()
    }
}
