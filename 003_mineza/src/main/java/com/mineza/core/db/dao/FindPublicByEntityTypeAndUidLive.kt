package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

private suspend fun CommentsDao_Repo.findPublicByEntityTypeAndUidLive (entityType : Int, entityUid : Long) {
    try {
        // The load helper supplies the endpoint to this lambda.
        val _loadHelper = RepositoryLoadHelper(_repo, false,
                uri = "CommentsDao/findPublicByEntityTypeAndUidLive") { endpoint ->
            _findPublicByEntityTypeAndUidLiveFromEndpoint(endpoint, entityType, entityUid)
        }
        _loadHelper.doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }
}
