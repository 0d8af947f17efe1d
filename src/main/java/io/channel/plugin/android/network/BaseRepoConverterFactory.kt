/*
 * Wraps another converter factory. Request bodies go through the delegate unchanged, while
 * response conversion runs the delegate's converter and then calls update() on any BaseRepo it
 * produces.
 */
package io.channel.plugin.android.network

import com.dordavel.channel.plugin.android.model.repo.BaseRepo
import io.channel.okhttp3.RequestBody
import io.channel.okhttp3.ResponseBody
import io.channel.retrofit2.Converter
import io.channel.retrofit2.Retrofit
import java.lang.reflect.Type

internal class BaseRepoConverterFactory(private val delegate: Converter.Factory) : Converter.Factory() {
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = delegate.requestBodyConverter(
        type,
        parameterAnnotations,
        methodAnnotations,
        retrofit
    )

    /**
     * When the delegate has no converter for this type, this returns null, so Retrofit moves on to
     * its next factory.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = delegate.responseBodyConverter(
        type, annotations, retrofit
    )?.let { converter ->
        // Parsed repos get update() called before being handed back
        Converter<ResponseBody, Any?> {
            val result = converter.convert(it)
            // Any other result, null included, is returned as parsed.
            if(result is BaseRepo) {
                result.update()
            }
            result
        }
    }

}
