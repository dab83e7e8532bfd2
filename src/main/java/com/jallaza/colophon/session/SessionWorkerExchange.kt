package com.jallaza.colophon.session

import com.jallaza.colophon.ExchangeFaultKind
import com.jallaza.colophon.ExchangeStepKind
import com.jallaza.colophon.HttpMethod
import com.jallaza.colophon.StandingKind
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One exchange run of the session's worker: open the engine, then walk every home in passes of
 * steps until a pass changes nothing, collecting issues, faults and flags into the result. A
 * failure while a home is exchanged aborts that home's pass; it only ends quietly if the worker
 * was stopped.
 */
internal class WorkerExchangeBody(private val worker: SessionWorker) : suspend () -> SessionWorker.ExchangeResult {
    override suspend fun invoke(): SessionWorker.ExchangeResult {
        worker.gated { worker.exchangeReconcile() }
        val summary = SessionWorker.ExchangeResult()
        val engine = worker.engine ?: return summary

        val homes = engine.run { it.exchangeHomes() }
        // A standing that cannot be read counts as known.
        val standingUnknown = runCatching { engine.run { it.me() }.kind == StandingKind.UNKNOWN }.getOrDefault(false)

        for (home in homes) {
            val transport = worker.transportFor(home) ?: continue
            val waitUntil = worker.notBefore[home.id]
            if (waitUntil != null && worker.nowMs < waitUntil) {
                // Still inside this home's backoff window: re-surface the issue parked last time.
                worker.waitingIssue[home.id]?.let { waiting ->
                    summary.issues.add(waiting)
                    if (waiting.problem is HomeProblem.HomeUnavailable) summary.homeUnavailable = true
                }
                continue
            }
            worker.waitingIssue.remove(home.id)
            if (!transport.isAllowed) {
                summary.issues.add(HomeIssue(home.id, HomeProblem.InsecureEndpoint(transport.endpoint)))
                continue
            }
            // A configured bearer token is handed to the engine for this home.
            transport.bearerToken?.let { token -> engine.run { it.exchangeSetBearer(home.id, token) } }
            worker.gated { worker.exchangeRun(engine) }
            if (worker.isStopped(engine)) {
                summary.stopped = true
                return summary
            }
            val started = System.nanoTime()
            var problem: HomeProblem? = null
            var again = true
            var rounds = 0
            var waited = false
            var parked = false
            try {
                // At most four passes; another pass only follows one that sent or changed something.
                passes@ while (again && rounds < HomeLimits.PASSES) {
                    rounds++
                    again = false
                    var steps = 0
                    steps@ while (true) {
                        steps++
                        coroutineContext.ensureActive()
                        if (steps > HomeLimits.STEPS_PER_PASS) {
                            problem = HomeProblem.TooManySteps(HomeLimits.STEPS_PER_PASS)
                            break@passes
                        }
                        if ((System.nanoTime() - started) / 1_000_000 > worker.exchangeTimeMs) {
                            problem = HomeProblem.TooSlow((worker.exchangeTimeMs / 1000).toInt())
                            break@passes
                        }
                        val step = worker.gated { ExchangeStepRun(worker, home, engine).run() } ?: break@steps
                        when (step.kind) {
                            ExchangeStepKind.DONE -> break@steps
                            ExchangeStepKind.WAITING -> {
                                worker.abortPass(engine, home.id)
                                if (waited) {
                                    problem = HomeProblem.StillWaiting
                                    break@passes
                                }
                                waited = true
                                again = true
                                break@steps
                            }
                            ExchangeStepKind.NEED_CALL -> {
                                val need = step.need ?: break@steps
                                try {
                                    worker.provideCall(need, home, transport)
                                } catch (e: HomeProblemException) {
                                    problem = if (e.problem == HomeProblem.CallRefused("refused:revoked") && standingUnknown) {
                                        HomeProblem.WaitingForApproval
                                    } else {
                                        e.problem
                                    }
                                    break@passes
                                }
                            }
                            ExchangeStepKind.REQUEST -> {
                                val request = step.request ?: break@steps
                                val target = if (request.url.startsWith(worker.base(transport.endpoint) + "/")) {
                                    transport
                                } else {
                                    // Another host is only reachable for an anonymous GET of a configured home's head.
                                    val other = worker.homeConfigurations.firstOrNull {
                                        request.url == worker.base(it.endpoint) + "/head"
                                    }
                                    if (request.method != HttpMethod.GET ||
                                        !request.url.endsWith("/head") ||
                                        request.headers.any { it.name.equals("authorization", ignoreCase = true) } ||
                                        other == null || !other.isAllowed
                                    ) {
                                        problem = HomeProblem.CallNotBound("a request for another host than the configured home")
                                        break@passes
                                    }
                                    other
                                }
                                if (request.method != HttpMethod.GET) again = true
                                val remainingMs = worker.exchangeTimeMs - (System.nanoTime() - started) / 1_000_000
                                val sent = try {
                                    withTimeoutOrNull(maxOf(1L, remainingMs)) { ExchangeSentRun(target, request).run() }
                                } catch (e: HomeTransportException.ResponseTooLarge) {
                                    problem = HomeProblem.ResponseTooLarge(e.limit)
                                    break@passes
                                } catch (e: HomeTransportException.InsecureEndpoint) {
                                    problem = HomeProblem.InsecureEndpoint(e.url)
                                    break@passes
                                }
                                if (sent == null) {
                                    problem = HomeProblem.TooSlow((worker.exchangeTimeMs / 1000).toInt())
                                    break@passes
                                }
                                val limit = HomeLimits.responseBytes(request.url)
                                if (sent.body.size > limit) {
                                    problem = HomeProblem.ResponseTooLarge(limit)
                                    break@passes
                                }
                                val refusal = if (request.home == home.id) {
                                    HomeRefusal.of(sent.status.toInt(), sent.headers, sent.body)
                                } else {
                                    null
                                }
                                var refusalProblem: HomeProblem? = null
                                if (refusal != null) {
                                    refusal.retryAfterSeconds?.let { worker.notBefore[home.id] = it * 1000L + worker.nowMs }
                                    if (refusal.isHomeUnavailable) {
                                        val unavailable = HomeProblem.HomeUnavailable(refusal.retryAfterSeconds)
                                        problem = unavailable
                                        if (refusal.retryAfterSeconds != null) {
                                            worker.waitingIssue[home.id] = HomeIssue(home.id, unavailable)
                                        }
                                        summary.homeUnavailable = true
                                        break@passes
                                    }
                                    val code = refusal.code
                                    if (code != null && code.startsWith("refused:")) {
                                        val refused = if (code == "refused:revoked" && standingUnknown) {
                                            HomeProblem.WaitingForApproval
                                        } else {
                                            HomeProblem.RemoteCallRefused(code, refusal.retryAfterSeconds)
                                        }
                                        val bearerSent = request.headers.any {
                                            it.name.equals("authorization", ignoreCase = true) && it.value.startsWith("Colophon ")
                                        }
                                        if (sent.status != 401u) {
                                            if (sent.status == 403u && bearerSent) {
                                                refusalProblem = refused
                                            } else {
                                                val issue = HomeIssue(home.id, refused)
                                                if (!summary.issues.contains(issue)) summary.issues.add(issue)
                                                if (refusal.retryAfterSeconds != null) {
                                                    worker.waitingIssue[home.id] = issue
                                                    parked = true
                                                    break@passes
                                                }
                                            }
                                        }
                                    } else if (refusal.retryAfterSeconds != null) {
                                        parked = true
                                        break@passes
                                    }
                                }
                                val report = worker.gated { ReportExchangeRun(engine, worker, home, request, sent).run() }
                                for (fault in report.faults) {
                                    summary.faults.add(HomeFault(home.id, fault))
                                    if (fault.kind == ExchangeFaultKind.UNAUTHORIZED) summary.unauthorized = true
                                }
                                if (report.store.isNotEmpty() ||
                                    report.changes.authorityToSeq != report.changes.authorityFromSeq ||
                                    report.changes.namespaces.isNotEmpty()
                                ) {
                                    summary.changed = true
                                    again = true
                                }
                                if (refusalProblem != null) {
                                    problem = refusalProblem
                                    summary.unauthorized = true
                                    break@passes
                                }
                            }
                        }
                    }
                    summary.passes = summary.passes + 1
                }
            } catch (e: Throwable) {
                worker.abortPass(engine, home.id)
                if (e is CancellationException) throw e
                val stopped = runCatching { worker.isStopped(engine) }.getOrDefault(false)
                if (!stopped) throw e
                summary.stopped = true
                summary.changed = true
                return summary
            }
            if (problem != null) {
                summary.issues.add(HomeIssue(home.id, problem))
                if (problem == HomeProblem.StillWaiting) summary.failed = true
                worker.abortPass(engine, home.id)
                continue
            }
            if (parked) worker.abortPass(engine, home.id)
        }
        return summary
    }
}
