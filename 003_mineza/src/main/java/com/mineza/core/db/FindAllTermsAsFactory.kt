package com.mineza.core.db

import com.mineza.door.RepositoryLoadHelper

class FindAllTermsAsFactory(private val repo: SiteTermsDao_Repo) {
    suspend fun invokeSuspend() {
        try {
            val _saveResultToCacheFn = findAllTermsLoadHelper(this)
            // Results of the request on this path go to the save function built from this factory.
            val _loadHelper = RepositoryLoadHelper(
                    repo._repo,
                    false,
                    _path = "SiteTermsDao/findAllTermsAsFactory",
                    _saveResultToCacheFn = _saveResultToCacheFn)
            _loadHelper.doRequest()
        } catch (e: Exception) {
            // A failed remote request is reported and otherwise ignored
            println("Caught doRequest exception:")
        }
    }
}
