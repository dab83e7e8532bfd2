package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing

/** The start of an approval: its [pairing] and its [nonce]. */
internal class ApprovalStart(
    val pairing: AccountPairing,
    val nonce: ByteArray,
)
