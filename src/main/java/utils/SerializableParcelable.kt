package utils

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A Serializable value that also travels as a Parcelable (in navigation arguments), written as
 * its serialized form.
 */
interface SerializableParcelable : Serializable, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
}

/**
 * The CREATOR of a [SerializableParcelable] type.
 */
inline fun <reified T : SerializableParcelable> serializableCreator() = object : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel) = source.readSerializable() as T

    override fun newArray(size: Int) = arrayOfNulls<T>(size)
}
