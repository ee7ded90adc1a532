package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper

internal suspend fun CommentsDao_Repo.findPublicByEntityTypeAndUidLiveLaunch (entityType : Int, entityUid : Long) {
    try {
        // The load helper supplies the endpoint to this lambda.
        val _loadHelper = RepositoryLoadHelper(_repo, false,
                uri = "CommentsDao/findPublicByEntityTypeAndUidLive") { endpoint ->
            loadHelper(entityType, entityUid, endpoint)
        }
        _loadHelper.doRequest()
    }catch(e: Exception) {
        println("Caught doRequest exception:")
    }
}
