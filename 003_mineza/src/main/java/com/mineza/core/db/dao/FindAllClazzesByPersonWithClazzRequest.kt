/*
 * Runs one load for a person's class memberships through a RepositoryLoadHelper whose load
 * function delegates each attempt to FindAllClazzesByPersonWithClazzLoadHelper.
 */
package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlin.coroutines.cancellation.CancellationException

internal class FindAllClazzesByPersonWithClazzRequest(val repo: ClazzMemberDao_Repo, val personUid: Long,
                                                      val date: Long) {
    suspend fun load() {
        try {
            val loadHelper = RepositoryLoadHelper(repo._repo, false,
                    uri = "ClazzMemberDao/findAllClazzesByPersonWithClazz", loadFn = {
            FindAllClazzesByPersonWithClazzLoadHelper(this)(it) })
            loadHelper.doRequest()
        }catch(e: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // failure is only printed and load returns normally.
            if (e is CancellationException) throw e
            println("Caught doRequest exception: $e")

        }
    }
}
