package com.jallaza.colophon.session

import com.jallaza.colophon.AccessKind
import com.jallaza.colophon.AccountMemberKind
import java.io.File

/** Everything a device needs to operate one library. */
class SessionConfiguration(
    /** The human label of whatever the slot holds. */
    val memberLabel: String,
    /** Whether the slot is a real additional account member or the local point-of-use hold. */
    val memberKind: AccountMemberKind = AccountMemberKind.APP,
    /** The library namespaces. */
    val namespaces: List<String>,
    val access: Set<AccessKind> =
        setOf(AccessKind.READ, AccessKind.WRITE),
    val services: List<ServiceTerms> = emptyList(),
    /** This device's slot-holder chain namespace when it differs from its write namespace.
     *  Null = [namespaces]. */
    libraryNamespaces: List<String>? = null,
    val medium: RecordMedium,
    val privateDirectory: File,
    val keys: AsyncKeyProvider,
    /** The owner material a founding or owner-only maintenance action may fetch. */
    val ownerController: AsyncKeyProvider,
    val recoveryKeys: AsyncKeyProvider? = null,
    val homes: List<HomeConfiguration> = emptyList(),
    /** Record-only creation's explicit no-home acknowledgment. */
    val createWithoutHome: Boolean = false,
    val additionalControllers: List<AdditionalController> = emptyList(),
    val deviceSecrets: DeviceSecretStore,
    val recoveryDelay: Long? = null,
    val history: HistoryAccess? = null,
    /** Founding-time quorum. */
    val headQuorum: Int? = null,
    /** Current time in milliseconds. */
    val now: () -> Long = { System.currentTimeMillis() },
) {
    /** The given library namespaces, or [namespaces] when none were given. */
    val libraryNamespaces: List<String> = libraryNamespaces ?: namespaces
}
