/*
 * Captures the List<ContainerWithContentEntry> type for Ktor's generic deserialization.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContainerWithContentEntry
import io.ktor.client.call.TypeBase

class ContainerDaoRepoFindKhanContainersListTypeBase : TypeBase<List<ContainerWithContentEntry>>()
