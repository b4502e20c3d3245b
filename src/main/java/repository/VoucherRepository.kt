package repository

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import nl.brasario.auctionplatform.features.orders.OrderApiService
import retrofit2.HttpException

/**
 * Downloads an order's documents (invoice, voucher, e-ticket) into the app's own storage, from
 * where a PDF viewer is given them through the app's file provider.
 */
class VoucherRepository(private val service: OrderApiService, private val context: Context) {
    suspend fun download(documentId: String): VoucherResult = try {
        val file = File(context.filesDir, "documents/$documentId.pdf").apply { parentFile!!.mkdirs() }
        service.getDocument(documentId).byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        VoucherResult.Success(FileProvider.getUriForFile(context, context.packageName + ".documents", file))
    } catch (e: HttpException) {
        if (e.code() == 404) VoucherResult.NotAvailable else VoucherResult.Failure
    } catch (e: java.io.IOException) {
        VoucherResult.Failure
    }
}

sealed class VoucherResult {
    data class Success(val uri: Uri) : VoucherResult()
    object NotAvailable : VoucherResult()
    object Failure : VoucherResult()
}
