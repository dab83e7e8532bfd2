package org.jallaza.colophon.keys

import java.security.KeyPair

/** An owner key pair with its presence and whether it is StrongBox-backed. */
data class StoredOwnerKey(val pair: KeyPair, val presence: OwnerPresence, val strongBox: Boolean)
