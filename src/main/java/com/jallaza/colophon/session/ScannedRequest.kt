package com.jallaza.colophon.session

import com.jallaza.colophon.AccountPairing

/** A scanned access request and its account pairing. */
class ScannedRequest(val request: AccessRequest, val pairing: AccountPairing)
