package app.converters

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.util.Date

/**
 * How the database stores the types SQLite lacks: a date as its milliseconds, an image as PNG bytes.
 */
object InfoTypeLookup {
    @JvmStatic
    fun extract(date: Date?): Long? = date?.time

    @JvmStatic
    fun toDate(millis: Long?): Date? = millis?.let(::Date)

    @JvmStatic
    fun toBlob(image: Bitmap?): ByteArray? = image?.let {
        ByteArrayOutputStream().also { stream -> it.compress(Bitmap.CompressFormat.PNG, 100, stream) }.toByteArray()
    }

    @JvmStatic
    fun toBitmap(bytes: ByteArray?): Bitmap? = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
}
