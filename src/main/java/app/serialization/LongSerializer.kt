/*
 * Writes any Number as a long through BinaryEncoder, so 3.7 is truncated to 3, and reads it back
 * with readLong.
 */
package app.serialization

import app.encoding.BinaryEncoder
import app.login.bridge.BinaryDecoder
import java.io.DataInputStream

object LongSerializer: AuctionSocket {
    override fun encode(encoder: Encoder, value: Any?) { val longValue = (value as Number).toLong(); (encoder as BinaryEncoder).writeLong(longValue) }
    override fun decode(decoder: Decoder): Any? { return ((decoder as BinaryDecoder).stream as DataInputStream).readLong() }
}
