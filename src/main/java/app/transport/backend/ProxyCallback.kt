/*
 * Routes callbacks from many listener interfaces to one target object, casting it to the type that
 * each callback method expects. The target and an integer kind are fixed at construction. The kind
 * picks the branch in onFailure, onSuccess and onActivityResult, and the other methods ignore it.
 * sendRequest also performs a POST of a gzipped JSON body and turns the HTTP reply into a status,
 * redirect and next-request delay. A target of the wrong type fails with ClassCastException at the
 * cast.
 */
package app.transport.backend

import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.credentials.playservices.HiddenActivity

import com.midanix.OnCustomLoadMore
import com.config.config.ConfigManager
import com.config.statistics.network.StatsNetworkManager
import com.config.util.CryptoUtil
import com.jalvera.adapter.MoreArticlesAdapter
import com.firebase.ui.auth.data.model.PendingIntentRequiredException
import com.firebase.ui.auth.data.model.Resource
import com.firebase.ui.auth.data.remote.GenericIdpAnonymousUpgradeLinkingHandler
import com.firebase.ui.auth.ui.email.CheckEmailHandler
import com.firebase.ui.auth.ui.phone.CheckPhoneHandler
import com.firebase.ui.auth.viewmodel.email.EmailLinkSignInHandler
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.EncodingException
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.helper.callback.Response
import com.helper.task.TaskRunner
import com.login.activity.LoginMobileActivity
import com.login.authutil.MobileSmsUtil
import com.login.util.LoginAuthUtil
import com.login.util.LoginNetworkCallback
import com.login.util.LoginNetworkHelper

import components.ComponentContainer
import components.ComponentFactory
import components.Qualified

import foundation.course.AppApplication

import json.JsonEncoder
import json.JsonEncoderContext

import logging.Logging

import logs.LogResponse

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * One instance serves whichever interface method the caller invokes, so target must match the type
 * cast in that method.
 */
class ProxyCallback(val target:Any,val kind:Int):OnFailureListener, TaskRunner.Callback, OnCustomLoadMore,
    OnSuccessListener<Any?>, ComponentFactory, Response.Status, ActivityResultCallback<Any?>, ConfigManager.OnNetworkCall,
    CryptoUtil.onRemoteConfigLoad{
    /**
     * Kinds 1, 4 and 7 are handled explicitly, and every other kind falls through to the
     * EmailLinkSignInHandler cast.
     */
    override fun onFailure(e: Exception){
        when(kind){
            1->{
                val activity = target as HiddenActivity
                // An ApiException whose status code is in the set yields GET_INTERRUPTED. Any
                // other exception, including one that is not an ApiException, yields
                // GET_NO_CREDENTIALS.
                val errorName = if (e is ApiException &&
                    androidx.credentials.playservices.controllers.a_2.b.contains(e.statusCode)) {
                    "GET_INTERRUPTED"
                } else {
                    "GET_NO_CREDENTIALS"
                }
                // The !! throws NullPointerException before anything is reported if the activity's
                // field is null.
                val receiver = activity.a!!
                activity.a(receiver, errorName, "During get sign-in intent, failure response from one tap: " + e.message)
            }
            4->(target as GenericIdpAnonymousUpgradeLinkingHandler).setResult(Resource.forFailure(e))
            7->{
                val handler = target as CheckPhoneHandler
                Log.e("CheckPhoneHandler", "Phone Number Hint failed", e)
                handler.setResult(Resource.forFailure(e))
            }
            else->(target as EmailLinkSignInHandler).setResult(Resource.forFailure(e))
        }
    }

    override fun onSuccess(p0: Any?) {
        when(kind){
            5->{
                // The handler gets this success as a failure Resource that carries the pending
                // intent and request code 101.
                val result = p0 as BeginSignInResult
                val pendingIntent = result.pendingIntent
                (target as CheckEmailHandler).setResult(
                    Resource.forFailure(PendingIntentRequiredException(pendingIntent, 101))
                )
            }
            // Kind 6 passes the raw result to the target, which is called as a function.
            6->(target as com.firebase.ui.auth.ui.idp.a_2).invoke(p0)
            else->LoginMobileActivity.handleSuccess(target as LoginMobileActivity, p0 as Int?)
        }
    }

    /**
     * Ignores kind and forwards the target to the adapter's load-more handling.
     */
    override fun onLoadMore() {
        MoreArticlesAdapter.notifyLoadMore(target as MoreArticlesAdapter.OnLoadMore)
    }

    /**
     * Returns HttpResponse(code, redirect URL, nextRequestMillis). Write failures become 500 or
     * 400, but IOExceptions while reading the reply propagate to the caller.
     */
    @Throws(IOException::class)
    fun sendRequest(request:CctTransportBackend.HttpRequest): CctTransportBackend.HttpResponse {
        val backend = target as CctTransportBackend
        val tag = Logging.getTag("CctTransportBackend")
        val url = request.url
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so a 301, 302 or 307 is handed back with its Location
        // instead.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key.
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Only failures while sending the gzipped JSON body are mapped to a status code here
        try {
            // The nested use blocks close the GZIP stream first, which writes the gzip trailer,
            // and then the connection's output stream.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val dataEncoder = backend.dataEncoder
                    val requestBody = request.requestBody
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val encoder = dataEncoder.encoder as JsonEncoder
                    // A fresh context is built over the writer from the encoder's configuration.
                    // finish and flush push the JSON into the gzip stream before it closes.
                    val context = JsonEncoderContext(
                        writer,
                        encoder.objectEncoders,
                        encoder.valueEncoders,
                        encoder.fallbackEncoder,
                        encoder.ignoreNullValues
                    )
                    context.add(requestBody)
                    context.finish()
                    context.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are IOException subtypes, so they must be
            // caught before the generic IOException to map to 500 rather than 400.
            Logging.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return CctTransportBackend.HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Logging.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500")
            return CctTransportBackend.HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            // An encoding failure is mapped to 400, with no redirect and a 0 delay.
            Logging.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return CctTransportBackend.HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            // Any other IOException raised while writing the body is also reported as 400.
            Logging.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400")
            return CctTransportBackend.HttpResponse(400, null, 0L)
        }
        // Reading responseCode waits for the server's reply, and exceptions here are not caught.
        val responseCode = connection.responseCode
        val statusTag = Logging.getTag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        Logging.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
        Logging.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
        // The Location header becomes the redirect URL, and nextRequestMillis stays 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return CctTransportBackend.HttpResponse(responseCode, URL(location), 0L)
        }
        // Any other non-200 code, for example 404 or 503, is returned with no URL and a 0 delay.
        if (responseCode != 200) {
            return CctTransportBackend.HttpResponse(responseCode, null, 0L)
        }
        connection.inputStream.use { inputStream ->
            val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                GZIPInputStream(inputStream)
            } else {
                inputStream
            }
            stream.use {
                // The JSON reply is parsed as a LogResponse, and its nextRequestMillis is returned
                // with code 200. Returning inside use still closes both streams.
                val nextRequestMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestMillis
                return CctTransportBackend.HttpResponse(responseCode, null, nextRequestMillis)
            }
        }
    }

    /**
     * Delegates component creation to the registrar, passing the target as a Qualified together
     * with the container.
     */
    override fun create(p0: ComponentContainer): Any {
        return FirebaseMessagingRegistrar.a(target as Qualified,p0)
    }

    /**
     * Does nothing when configManager is null. The security code is derived from
     * AppApplication.instance, not from target, and initConfig runs only if the config is not yet
     * loaded.
     */
    override fun onRemoteConfigLoad() {
        val app = target as AppApplication
        val configManager = app.configManager
        if (configManager != null) {
            configManager.setSecurityCodeEnc(
                CryptoUtil.getUuidEncrypt(
                    AppApplication.instance
                )
            )
            if (!app.configManager!!.isConfigLoaded) {
                app.initConfig()
            }
        }
    }

    /**
     * The one-argument completion goes to StatsNetworkManager with the result as a nullable
     * String.
     */
    override fun onComplete(p0: Any?) {
        StatsNetworkManager.handleTaskResult(target as StatsNetworkManager, p0 as String?)
    }

    /**
     * The two-argument completion goes to LoginNetworkHelper, passing the flag and the message
     * unchanged.
     */
    override fun onComplete(p0: Boolean, p1: String?) {
        LoginNetworkHelper.handleNetworkResult(target as LoginNetworkCallback,p0,p1)
    }


    /**
     * Kind 11 goes to MobileSmsUtil, and any other kind goes to LoginAuthUtil. Both receive the
     * result as a nullable ActivityResult.
     */
    override fun onActivityResult(p0: Any?) {
        when(kind){
            11->MobileSmsUtil.handleActivityResult(target as MobileSmsUtil, p0 as ActivityResult?)
            else->LoginAuthUtil.handleActivityResult(target as LoginAuthUtil, p0 as ActivityResult?)
        }
    }
}
