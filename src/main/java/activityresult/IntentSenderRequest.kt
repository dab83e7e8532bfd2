package activityresult

import W1.y_2
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable request to launch an [IntentSender].
 *
 * @property sender The [IntentSender] to be launched.
 * @property fillIntent Optional [Intent] sent along with the request.
 * @property flagsMask Mask of the intent flags to change.
 * @property flagsValues Values for the bits set in [flagsMask].
 */
class IntentSenderRequest(
    @JvmField val sender: IntentSender, @JvmField val fillIntent: Intent?,
    @JvmField val flagsMask: Int, @JvmField val flagsValues: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * writeParcelable also records the class and accepts a null fillIntent, so no separate
     * presence flag is needed. The two ints follow in declaration order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(sender, flags)
        parcel.writeParcelable(fillIntent, flags)
        parcel.writeInt(flagsMask)
        parcel.writeInt(flagsValues)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> = y_2(2) as Parcelable.Creator<IntentSenderRequest>
    }
}
