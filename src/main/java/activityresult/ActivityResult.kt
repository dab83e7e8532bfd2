package activityresult

import W1.y_2
import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/**
 * Holds the result code and optional data returned from an activity.
 *
 * @property resultCode The integer result code returned by the action
 * @property data An Intent that can return result data to the caller.
 */
class ActivityResult(@JvmField val data: Intent?, @JvmField val resultCode: Int) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Known codes print by constant name and any other code as its number; resultCode 5 gives
     * "ActivityResult{resultCode=5, data=null}".
     */
    override fun toString(): String {
        return "ActivityResult{" +
                "resultCode=${
                    when (resultCode) {
                        Activity.RESULT_OK -> "RESULT_OK"
                        Activity.RESULT_CANCELED -> "RESULT_CANCELED"
                        else -> resultCode.toString()
                    }
                }" +
                ", data=$data" +
                '}'
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(resultCode)
        val data = data
        // A 0 or 1 flag precedes the intent so a null data writes nothing further. A reader must
        // consume resultCode, the flag, then the intent, in that order.
        parcel.writeInt(if (data == null) 0 else 1)
        data?.writeToParcel(parcel, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = y_2(1) as Parcelable.Creator<ActivityResult>
    }
}
