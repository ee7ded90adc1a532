package com.mineza.core.db.dao

import com.mineza.door.RepositoryLoadHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.findPersonsWithPermission(_repo: PersonDao_Repo, timestamp: Long,
            excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long,
            sortOrder: Int, searchText: String?) {
// Any exception other than cancellation from the request is caught and only printed, so callers never see a failed load.
try{
// Attempts, retry delay, lifecycle settings and the remaining option keep their defaults
var requestHelper = RepositoryLoadHelper(_repo._repo, false,
            uri = "PersonDao/findPersonsWithPermission",
            loadFn = PersonDaoRepoLoadHelper(PersonDaoRepoFindPersonsWithPermission1(_repo, timestamp, excludeClazz,
                excludeSchool, excludeSelected, accountPersonUid, sortOrder, searchText))::loadHelper)
// The load helper sends this function's query arguments and stores the persons it receives.
requestHelper.doRequest()
    }catch(_e: Exception){
if(_e is CancellationException) throw _e
println("Caught doRequest exception: $_e")
    }
}
