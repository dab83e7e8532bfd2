package com.jallaza.colophon.session

import com.jallaza.colophon.ControllerSpec
import com.jallaza.colophon.Home
import com.jallaza.colophon.HomeStatus
import com.jallaza.colophon.accountControllerJson
import com.jallaza.colophon.accountKeyId
import T2.h_2

/**
 * Appoint homes into the account's home set under an existing operator, and report what took effect.
 * Journals the updated controller when the appointment produced one, merges the new homes into
 * [appointedHomes] (deduped by endpoint) and reconciles. Throws [SessionError.InsecureHome]
 * for a non-allowed home and [SessionError.NotReady] when there is no account.
 */
internal suspend fun SessionWorker.appointHomes(
    homes: List<HomeConfiguration>, operator: Pair<ControllerSpec, Passkey?>?,
): Pair<HomesAppointment, Passkey> {
    // Any disallowed home rejects the whole batch before anything else runs, so nothing is
    // journaled or appointed.
    if (homes.any { !it.isAllowed }) throw SessionError.InsecureHome()

    // With no engine loaded, reconcile runs first so accountId is read only afterwards.
    if (engine == null) reconcile()

    val account = accountId ?: throw SessionError.NotReady()
    // Null when no operator is given; bindState(null) then decides, and a null state throws
    // NoOperatorCached.
    val entry = operator?.first?.let { accountKeyId(it.key.signing) }
    val operatorDocument = operator?.let { Json.parse(accountControllerJson(it.first)) }

    var updatedController: Pair<String, String>? = null
    val outcome = withOwner {
        var cache = operator
        var document = operatorDocument
        val entryState = bindState(entry) ?: throw SessionError.NoOperatorCached()

        // This loop runs at most twice. The first CacheNeeded loads the operator record, and a
        // second one throws Convergence. A caller-supplied operator already fills cache, so it
        // gets no retry.
        while (true) {
            val result = entryState.appointHomes(homes, document, cache?.first, account)
            when (result) {
                is AppointHomesOutcome.Ready -> {
                    // Only Ready sets this. The journal write happens after withOwner returns,
                    // outside the owner block.
                    updatedController = result.updatedController
                    return@withOwner result.appointment
                }
                is AppointHomesOutcome.CacheNeeded -> {
                    val operatorRecordId = result.operatorAccount.id ?: throw SessionError.Convergence()
                    // These lookups run before the cache check, so a missing record id or an
                    // uncached operator throws its own error first.
                    val prfCacheEntry = operator(operatorRecordId) ?: throw SessionError.NoOperatorCached()
                    if (cache != null) throw SessionError.Convergence()
                    cache = prfCacheEntry.first
                    document = prfCacheEntry.second
                }
                is AppointHomesOutcome.Failed -> throw result.error
            }
        }
    } as HomesAppointment

    updatedController?.let {
        val (id, appliedController) = it
        // Reloading before appending makes the save write the appended list onto the latest stored
        // journal.
        loadJournal()
        journal.signedChanges = journal.signedChanges + Pair(id, appliedController)
        saveJournal()
    }

    for (home in homes) {
        // A home is skipped when an existing configuration has the same endpoint as compared
        // through h_2.Y0 with '/'.
        if (homeConfigurations.any { h_2.Y0(it.endpoint, '/') == h_2.Y0(home.endpoint, '/') }) continue
        appointedHomes.add(home)
    }

    // The second element holds whatever this closing reconcile returns, after the new homes are
    // added.
    val changes = reconcile()
    return Pair(outcome, changes)
}

/** True when one of [endpoints] matches [home]'s endpoint, both normalized on '/'. */
private fun covers(endpoints: List<String>, home: HomeConfiguration): Boolean =
    endpoints.any { authorized ->
        h_2.Y0(authorized, '/') ==
            h_2.Y0(home.endpoint, '/')
    }

/** Whether [home] is already covered by an in-service ([HomeStatus.HOME]) home of [homes]. */
private fun isCurrent(home: HomeConfiguration, homes: List<Home>): Boolean =
    homes.any { current ->
        current.status == HomeStatus.HOME &&
            covers(current.endpoints, home)
    }
