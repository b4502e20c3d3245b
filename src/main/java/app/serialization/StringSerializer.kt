/*
 * Writes a String through BinaryEncoder and reads one back with BinaryDecoder.readString; a
 * non-String value throws ClassCastException.
 */
package app.serialization

import app.encoding.BinaryEncoder
import app.login.bridge.BinaryDecoder

object StringSerializer: AuctionSocket {
    override fun encode(encoder: Encoder, value: Any?) { val stringValue = value as String; (encoder as BinaryEncoder).writeString(stringValue) }
    override fun decode(decoder: Decoder): Any? { return (decoder as BinaryDecoder).readString() }
}
