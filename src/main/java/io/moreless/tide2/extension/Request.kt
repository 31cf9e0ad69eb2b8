package io.moreless.tide2.extension

import android.net.Uri
import okhttp3.Request

/**
 * Sets the header with the value percent-encoded where OkHttp would refuse it: characters outside
 * printable ASCII (and '%' itself) are sent as UTF-8 %XX escapes, the rest as they are.
 */
fun Request.Builder.addEncodedHeader(name: String, value: String): Request.Builder =
    header(name, Uri.encode(value, " !\"#$&'()*+,/:;<=>?@[\\]^`{|}"))
