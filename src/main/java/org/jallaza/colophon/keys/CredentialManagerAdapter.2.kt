package org.jallaza.colophon.keys

import android.content.Context
import android.content.pm.PackageManager

/**
 * Yields one origin per APK signer, deduplicated and sorted so the list is stable; no signers
 * fails with HARDWARE_UNAVAILABLE.
 */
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
        signers.map { signer -> apkKeyHashOrigin(signer.toByteArray()) }.distinct().sorted()
    }
