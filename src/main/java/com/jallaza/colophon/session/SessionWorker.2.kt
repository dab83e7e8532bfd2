package com.jallaza.colophon.session

import com.jallaza.colophon.AccountDenialReason
import com.jallaza.colophon.StandingKind
import com.jallaza.colophon.StatusKind

@Suppress("LongParameterList")
internal class SessionWorker(
    private val configuration: SessionConfiguration,
) {
    /** The open account engine; null when no library is open. */
    @Volatile
    private var engine: ColophonEngine? = null
    private var revision: Long = 0L

    /**
     * Build the snapshot: standing, status, membership, and readability. On a Ready
     * build, records the revision of every readable namespace and the authority head seq.
     */
    suspend fun build(): SessionSnapshot {
        val engine = this.engine ?: return snapshot(SessionPhase.NoLibrary)
        val standing = engine.run { it.me() }
        val status = engine.run { it.status() }
        // A stopped status short-circuits before membership or readability is read.
        status.stopped?.let { return stoppedSnapshot(engine, it, standing) }
        // The format check comes before any membership call.
        if (status.kind == StatusKind.NEWER_FORMAT) return snapshot(SessionPhase.UpdateRequired)

        val members = engine.run { it.members() }
        val findings = pendingRequests(members)
        val homes = engine.run { it.homes() }

        var phase: SessionPhase = SessionPhase.Ready
        val grantedNamespaces = ArrayList<String>()
        when (standing.kind) {
            StandingKind.UNKNOWN -> {
                // An unknown identity petitions to join and waits for approval.
                ensureOwnRequest()
                // This returns early, so the snapshot carries no notices or host duties.
                return snapshot(
                    SessionPhase.WaitingForApproval,
                    members,
                    findings,
                    homes = homes,
                )
            }

            StandingKind.CONTROLLER -> {
                phase =
                    SessionPhase.Failed(
                        SessionFailure.Other("this identity is a controller, not a member"),
                    )
            }

            StandingKind.MEMBER -> {
                // A revoked member is denied whatever its grant says.
                if (standing.member?.revokedAt != null) {
                    phase = SessionPhase.Denied
                } else {
                    // Probe each configured namespace for readability. NOT_READABLE or
                    // UNAVAILABLE means the state is unavailable; any other denial is a
                    // denial, except NOT_GRANTED on a namespace outside the grant of a
                    // member that is not provisional, which is skipped.
                    val grant = standing.member?.grant?.namespaces ?: emptyList()
                    val provisional = standing.member?.provisional == true
                    for (namespace in configuration.libraryNamespaces) {
                        val access = engine.run { it.access(namespace) }
                        // A null access result means the namespace is readable.
                        if (access == null) {
                            grantedNamespaces += namespace
                            continue
                        }
                        // A non-provisional member lacking a grant for this namespace skips it.
                        // The phase stays Ready, but the namespace is left out of
                        // grantedNamespaces, so its revision is never recorded.
                        if (access.reason == AccountDenialReason.NOT_GRANTED && !provisional && namespace !in grant) continue
                        phase =
                            when {
                                access.reason == AccountDenialReason.NOT_READABLE ||
                                    access.reason == AccountDenialReason.UNAVAILABLE ->
                                    SessionPhase.Unavailable(access.detail)
                                else -> SessionPhase.Denied
                            }
                        // The first namespace that fails decides the phase, and the remaining
                        // namespaces are not probed.
                        break
                    }
                }
            }
        }

        // Revisions of the readable namespaces, gathered only on a Ready build.
        val noticesToWrite = HashMap<String, ULong>()
        if (phase == SessionPhase.Ready) {
            val heads = engine.run { it.revisions() }
            for (head in heads) {
                // Heads for namespaces that were not confirmed readable are ignored, even when the
                // engine reports them.
                if (head.namespace in grantedNamespaces) noticesToWrite[head.namespace] = head.revision
            }
        }

        val notices = currentNotices()
        val seq = engine.run { it.headSeq() }
        // On a Ready build the authority head seq is recorded as its own entry.
        if (phase == SessionPhase.Ready) {
            noticesToWrite["colophon.authority"] = seq
        }
        val hostDuties = hostDuties(notices, homes)
        return snapshot(
            phase,
            members,
            findings,
            notices,
            if (phase == SessionPhase.Ready) {
                noticesToWrite
            } else {
                // A build that is not Ready records no revisions, not even the authority head seq.
                emptyMap()
            },
            homes,
            hostDuties,
        )
    }
}
