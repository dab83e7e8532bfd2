/*
 * Declares a copy plan's calls: library, next batch, omissions, pending count and source counts.
 */
package com.jallaza.colophon

interface SwiftCopyPlanInterface {
    fun library(): String

    fun nextBatch(limit: ULong): List<CopyItem>

    fun omissions(): List<SwiftOmission>

    fun pending(): ULong

    fun sourceCounts(): List<NamespaceCount>
}
