package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import com.mineza.lib.db.entities.ContainerWithContentEntry

/**
 * The queries of ContainerDao that the server runs for a client node (`clientId`): [ContainerDao_KtorHelperMaster]
 * on the primary database, [ContainerDao_KtorHelperLocal] on a local one.
 */
interface ContainerDao_KtorHelper {

    suspend fun getMostRecentDownloadedContainerForContentEntryAsync(contentEntry: Long, clientId: Int): Container?

    fun getMostRecentContainerForContentEntry(contentEntry: Long, clientId: Int): Container?

    fun getMostRecentContainerForContentEntryLive(contentEntry: Long, clientId: Int): Container?

    fun findByUid(uid: Long, clientId: Int): Container?

    suspend fun findRecentContainerToBeMonitoredWithEntriesUid(contentEntries: List<Long>, clientId: Int): List<Container>

    suspend fun findFilesByContentEntryUid(contentEntryUid: Long, clientId: Int): List<Container>

    fun findAllPublikContainers(clientId: Int): List<Container>

    suspend fun findByUidAsync(containerUid: Long, clientId: Int): Container?

    fun findAllWithId(containerUid: Long, clientId: Int): List<Container>

    fun findKhanContainers(clientId: Int): List<ContainerWithContentEntry>

    suspend fun getMostRecentContainerForContentEntryAsync(contentEntry: Long, clientId: Int): Container?
}

/** [ContainerDao_KtorHelper] on the primary database. */
abstract class ContainerDao_KtorHelperMaster : ContainerDao_KtorHelper

/** [ContainerDao_KtorHelper] on the local database. */
abstract class ContainerDao_KtorHelperLocal : ContainerDao_KtorHelper
