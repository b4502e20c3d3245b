package app.composite

import org.json.JSONObject
import retrofit2.HttpException

/**
 * Reads the back end's refusals: {"message": ..., "errors": [{"field": ..., "message": ...}]}.
 */
class CompositeHandler {
    /**
     * The message and field errors of [e]'s body; null when the body can't be read.
     */
    fun parseErrorResponse(e: HttpException): ErrorResponse? {
        val body = e.response()?.errorBody()?.string()?.let { runCatching { JSONObject(it) }.getOrNull() } ?: return null
        val errors = body.optJSONArray("errors")
        return ErrorResponse(
            body.optString("message").takeIf { it.isNotEmpty() },
            (0 until (errors?.length() ?: 0)).map { errors!!.getJSONObject(it) }.map { FieldError(it.optString("field"), it.optString("message")) },
        )
    }
}

class ErrorResponse(val message: String?, val errors: List<FieldError>) {
    fun findError(field: String) = errors.firstOrNull { it.field == field }
}

class FieldError(val field: String, val message: String)
