/*
 * Result of an HTTP call, holding the status code, body, error and retry delay.
 */
package network

class ApiResult(
    val statusCode: Int,
    val payload: String?,
    val throwable: Throwable? = null,
    val retryAfterSeconds: Int? = null
) {
    /**
     * Only 200, 201, 202 and 304 count as success.
     */
    val isSuccess: Boolean
        get() = statusCode == 200 || statusCode == 202 || statusCode == 304 || statusCode == 201
}
