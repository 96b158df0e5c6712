/*
 * Suspending HTTP client contract in which every method returns an ApiResult. Post, put and patch
 * send a JSON body, and get takes an optional auth value.
 */
package network

import org.json.JSONObject

interface HttpApi {
    suspend fun get(
        path: String,
        auth: String? = null
    ): ApiResult

    suspend fun post(
        path: String,
        body: JSONObject
    ): ApiResult

    suspend fun put(path: String, body: JSONObject): ApiResult

    suspend fun patch(path: String, body: JSONObject): ApiResult

    suspend fun delete(path: String): ApiResult
}
