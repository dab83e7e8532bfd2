package com.jallaza.colophon.session

import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.accountControllerJson
import com.jallaza.colophon.accountKeyId
import kotlin.jvm.internal.Ref

/**
 * Appoint homes into the account's home set under an existing operator, and report what took effect.
 * Journals the updated controller when the appointment produced one, merges the new homes into
 * [appointedHomes] (deduped by endpoint) and reconciles. Throws [SessionError.InsecureHome]
 * for a non-allowed home and [SessionError.NotReady] when there is no account.
 */
internal suspend fun SessionWorker.appointHomesWork(
    homes: List<HomeConfiguration>, operator: Pair<ControllerSpec, AsyncKeyProvider>?,
): Pair<HomesAppointment, SessionSnapshot> {
    // Any disallowed home rejects the whole batch before anything else runs, so nothing is
    // journaled or appointed.
    if (homes.any { !it.isAllowed }) throw SessionError.InsecureHome()

    // With no engine loaded, reconcile runs first so accountId is read only afterwards.
    if (engine == null) reconcile()

    val account = accountId ?: throw SessionError.NotReady()
    // Null when no operator is given, so no controller is added.
    val addedId = operator?.first?.let { accountKeyId(it.key.signing) }
    val operatorDocument = operator?.let { Json.parse(accountControllerJson(it.first)) }

    // Set by the outcome only when it signs a change. The journal write happens after withOwner
    // returns, outside the owner block.
    val signedChange = Ref.ObjectRef<Pair<String, String>?>()
    val outcome = withOwner(
        SessionWorkerAppointHomesOutcome(operator, addedId, this, homes, account, operatorDocument, signedChange)::invoke,
    )

    signedChange.element?.let {
        val (id, content) = it
        // Reloading before appending makes the save write the appended list onto the latest stored
        // journal.
        loadJournal()
        journal.signedChanges = journal.signedChanges + Pair(id, content)
        saveJournal()
    }

    for (home in homes) {
        // A home is skipped when an existing configuration has the same endpoint, ignoring
        // trailing slashes.
        if (homeConfigurations.any { it.endpoint.trimEnd('/') == home.endpoint.trimEnd('/') }) continue
        appointedHomes.add(home)
    }

    // The second element holds whatever this closing reconcile returns, after the new homes are
    // added.
    val snapshot = reconcile()
    return Pair(outcome, snapshot)
}
