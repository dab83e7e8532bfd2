package com.jallaza.colophon.session

/**
 * The number of receipts made by [obj], paired with the number of exchange Homes.
 */
internal suspend fun SessionWorker.receiptsWork(obj: String): Pair<Int, Int> {
    // With no engine this throws instead of reporting zero counts.
    val eng = engine ?: throw SessionError.NotReady()
    val receipted = eng.run { it.receiptedBy(obj) }.size
    val homes = eng.run { it.exchangeHomes() }.size
    return Pair(receipted, homes)
}
