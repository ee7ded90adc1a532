/*
 * Pairs one Container with its list of ContainerEntryWithMd5 values, serializable with
 * kotlinx.serialization.
 */
package com.mineza.lib.db.entities

import kotlinx.serialization.Serializable

@Serializable
data class ContainerWithContainerEntryWithMd5(
    val container: Container,
    val containerEntries: List<ContainerEntryWithMd5>
)
