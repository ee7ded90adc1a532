/*
 * Runs one remote load for this DAO method through a repository load helper, reporting and
 * swallowing any failure except coroutine cancellation.
 */
package com.mineza.core.db

import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.SiteTermsWithLanguage
import kotlin.coroutines.cancellation.CancellationException

class FindAllTermsAsFactory(private val repo: SiteTermsDao_Repo) {
    suspend fun invokeSuspend() {
        try {
            val _saveResultToCacheFn: suspend (String) -> List<SiteTermsWithLanguage> = { SiteTermsDaoLoadHelper(repo).loadHelper(it) }
            // The helper gets the repository, a false flag, this DAO method's path and the load
            // function.
            val _loadHelper = RepositoryLoadHelper(
                    repo._repo,
                    false,
                    uri = "SiteTermsDao/findAllTermsAsFactory",
                    loadFn = _saveResultToCacheFn)
            _loadHelper.doRequest()
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled coroutine still stops.
            if (e is CancellationException) throw e
            // A failed remote request is reported and otherwise ignored
            println("Caught doRequest exception: $e")
            e.printStackTrace()
        }
    }
}
