/*
 * Exposes HTTP requests and the network-type query to JavaScript through the bridge module
 * MLRCTNetworkModule. ml_httpRequest builds an OkHttp request from the JS map, adds the session
 * cookie, runs it in a Kovenant task and decodes the JSON body with Moshi. The promise resolves
 * with a native map or array, or is rejected with a code that separates API errors, HTTP errors
 * and all other failures.
 */
package io.moreless.tide2.react.module

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.squareup.moshi.Moshi
import io.moreless.tide2.error.ApiException
import io.moreless.tide2.error.HttpMessageException
import io.moreless.tide2.init.HttpClientHolder
import io.moreless.tide2.init.MoshiProvider
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.RequestError
import io.moreless.tide2.react.DeviceNetwork
import io.moreless.tide2.react.bridge.ReadableMapKt.getMapOrNull
import io.moreless.tide2.react.bridge.ReadableMapKt.getStringOrNull
import io.moreless.tide2.react.bridge.PromiseKt.rejectWithThrowable
import io.moreless.tide2.react.bridge.PromiseKt.resolve
import io.moreless.tide2.react.bridge.toWritableMap
import nl.komponents.kovenant.task
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.internal.Util
import okhttp3.internal.http.HttpMethod

class NetworkModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  @ReactMethod
  fun ml_httpRequest(request: ReadableMap, promise: Promise) {
    val url = request.getString("url")!!
    val method = getStringOrNull(request, "method") ?: "GET"
    val headers = getMapOrNull(request, "headers")
    val okRequestBuilder = Request.Builder()
    // OkHttp rejects POST-like methods without a body and GET or HEAD with one, so methods that
    // permit a body get an empty one and the rest get null.
    if (HttpMethod.permitsRequestBody(method)) {
      okRequestBuilder.method(method, Util.EMPTY_REQUEST)
    } else {
      okRequestBuilder.method(method, null)
    }
    okRequestBuilder.url(url)
    headers?.let {
      val iterator = it.keySetIterator()
      while (iterator.hasNextKey()) {
        val key = iterator.nextKey()
        okRequestBuilder.addHeader(key, it.getString(key))
      }
    }
    // header() replaces rather than appends, so a session token overrides any Cookie header passed
    // in from JavaScript.
    SessionManager.getInstance(reactApplicationContext).getToken()?.let {
      okRequestBuilder.header("Cookie", it)
    }
    val client = HttpClientHolder.INSTANCE.getInstance(reactApplicationContext)
    val call = client.newCall(okRequestBuilder.build())
    val moshi = MoshiProvider.INSTANCE.getMoshi()
    // call.execute() blocks, so it runs inside a Kovenant task, and use closes the response
    // however the block exits.
    task {
      call.execute().use {
        // A non-2xx response whose body parses as RequestError becomes ApiException with that
        // error's code; otherwise control falls through to HttpMessageException with the HTTP
        // status and reason.
        if (!it.isSuccessful) {
          it.body()?.let {
            toRequestError(it, moshi)
          }?.let {
            throw ApiException(it.code, it)
          }
          throw HttpMessageException(it.code(), it.message())
        }
        val body = it.body()
        // Only a declared length of 0 counts as empty; an unknown length of -1 still goes to the
        // parser.
        if (body == null || body.contentLength() == 0L) {
          return@use null
        }
        toBasicType(body, moshi) ?:
            throw HttpMessageException(it.code(), it.message())
      }
    }.success {
      // Moshi's Any adapter yields maps, lists, strings, numbers and booleans, and only objects
      // and arrays reach JS, so a top-level "ok" or 42 is rejected as unsupported_type while an
      // empty body resolves to an empty map.
      when (it) {
        is Map<*, *> -> resolve(promise, Arguments.makeNativeMap(it as Map<String, *>))
        is List<*> -> resolve(promise, Arguments.makeNativeArray(it))
        null -> resolve(promise, Arguments.createMap())
        else -> {
          rejectWithThrowable(promise, "unsupported_type", UnsupportedOperationException("Unsupported type $it"))
        }
      }
    }.fail {
      // Exceptions thrown anywhere in the task, JSON parse errors included, arrive here, and only
      // the two custom types get their own codes.
      when (it) {
        is ApiException -> rejectWithThrowable(promise, "rest_error", it)
        is HttpMessageException -> rejectWithThrowable(promise, "http_error", it)
        else -> rejectWithThrowable(promise, "network_error", it)
      }
    }
  }

  @ReactMethod
  fun ml_networkStatus(arguments: ReadableMap, promise: Promise) {
    resolve(promise, toWritableMap(
        "status" to DeviceNetwork.getNetworkType(reactApplicationContext)
    ))
  }

  private fun toRequestError(body: ResponseBody, moshi: Moshi): RequestError? {
    return moshi.adapter(RequestError::class.java)
        .fromJson(body.source())
  }

  private fun toBasicType(body: ResponseBody, moshi: Moshi): Any? {
    return moshi.adapter(Any::class.java).fromJson(body.source())
  }

  override fun getName(): String {
    return "MLRCTNetworkModule"
  }
}
