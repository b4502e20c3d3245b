/*
 * Writes any Number as a double through BinaryEncoder and reads it back as an 8-byte double from
 * the decoder's DataInputStream.
 */
package app.serialization

import app.encoding.BinaryEncoder
import app.login.bridge.BinaryDecoder
import java.io.DataInputStream

object DoubleSerializer: AuctionSocket {
    override fun encode(encoder: Encoder, value: Any?) { val doubleValue = (value as Number).toDouble(); (encoder as BinaryEncoder).writeDouble(doubleValue) }
    override fun decode(decoder: Decoder): Any? { return ((decoder as BinaryDecoder).stream as DataInputStream).readDouble() }
}
