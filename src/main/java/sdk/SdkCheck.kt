package sdk

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

/**
 * Wrapper containing helper methods to provide a readable SDK version checking
 */
object SdkCheck {

    /**
     * The results of these calls are discarded.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensions.getExtensionVersion(30)
            SdkExtensions.getExtensionVersion(31)
            SdkExtensions.getExtensionVersion(33)
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    // True on API 35 and above, or on API 34 preview builds whose codename sorts at or after "VanillaIceCream".
    @JvmStatic
    val isBuildCodeDefinedButAndroidSdkLower: Boolean
        get() {
            val sdk = Build.VERSION.SDK_INT
            if (sdk < 35) {
                if (sdk >= 34) {
                    val codename = Build.VERSION.CODENAME
                    // "REL" marks a release build, whose codename is not compared.
                    if ("REL" != codename) {
                        val locale = Locale.ROOT
                        // Both sides are uppercased with Locale.ROOT, so the result does not
                        // depend on the device locale.
                        if (codename.uppercase(locale) >= "VanillaIceCream".uppercase(locale)) {
                            return true
                        }
                    }
                }
                return false
            }
            return true
        }
}
