package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.ContainerWithContentEntry

class ContainerDaoRepoFindKhanContainers1(private val loadHelper: RepositoryLoadHelper<List<ContainerWithContentEntry>>) {
    /**
     * Returns the loaded list, or Unit when doRequest throws; the exception is only printed.
     */
    suspend operator fun invoke() : Any? {
        try {
            return loadHelper.doRequest()
        }catch(_e: Exception) {
            println("Caught doRequest exception: \\\$_e")
        }
        return Unit
    }
}
