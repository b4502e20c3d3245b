/*
 * Calls LogForest.forest.log() once for every callback argument, null ones included.
 */
package app.socket

import callbacks.SocketCallback
import logforest.LogForest

class ArgumentLogger : SocketCallback {
    override fun call(os: Array<Any?>) {
        os.forEach { arg ->
            arg?.toString()
            LogForest.forest.log()
        }
    }
}
