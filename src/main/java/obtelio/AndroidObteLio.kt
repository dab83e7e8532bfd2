/*
 * Wraps an XML resource parser with a reusable path builder and collects changing-configuration
 * flags from every TypedArray read.
 */
package obtelio

import paths.PathBuilder
import resources.XmlAttributes

import android.content.res.TypedArray
import android.content.res.XmlResourceParser

data class AndroidObteLio(
    val xmlParser: XmlResourceParser,
    var config: Int = 0,
) {
    val pathBuilder = PathBuilder(22, false).apply { floatData = FloatArray(64) }

    fun getNamedFloat(a: TypedArray, name: String, attrId: Int, defaultValue: Float): Float {
        // Reads the TypedArray only when the parser carries the named attribute, but merges its
        // configuration flags either way.
        val value = if (!XmlAttributes.hasAttribute(xmlParser, name)) {
            defaultValue
        } else {
            a.getFloat(attrId, defaultValue)
        }
        addConfigFlags(a.changingConfigurations)
        return value
    }

    fun addConfigFlags(flags: Int) {
        config = config or flags
    }
}
