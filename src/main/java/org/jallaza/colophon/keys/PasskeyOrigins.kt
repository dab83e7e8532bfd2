/*
 * Turns the app's APK signing certificates into its passkey origins, one android:apk-key-hash
 * origin per distinct certificate, and reports a missing or empty signer list as a key failure.
 */
package org.jallaza.colophon.keys

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

fun appPasskeyOrigins(context: Context): List<String> =
    keyCall {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_SIGNING_CERTIFICATES
        )
        val signers = packageInfo.signingInfo?.apkContentsSigners
        if (signers.isNullOrEmpty()) {
            keyFailure(KeyOutcome.HARDWARE_UNAVAILABLE, "APK signing certificates unavailable")
        }
        // Duplicates are dropped and the list is sorted, so signer order does not change the
        // result.
        signers.map { signer -> apkKeyHashOrigin(signer.toByteArray()) }.distinct().sorted()
    }

/** The origin of an APK signed with [certificate]: its SHA-256 in unpadded base64url. */
internal fun apkKeyHashOrigin(certificate: ByteArray): String =
    "android:apk-key-hash:" + MessageDigest.getInstance("SHA-256").digest(certificate).url()
