package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.HolidayCalendar
import kotlin.coroutines.cancellation.CancellationException

internal class HolidayCalendarDaoRepoFindByUidLive(
  private val _repo: HolidayCalendarDao_Repo,
  private val daoResult: DoorLiveData<HolidayCalendar?>,
  private val uid: Long
) {
  // Loads the calendar through the repository into daoResult; failures are only reported on stdout.
  public suspend fun run() {
    try {
      // The server's calendar is stored locally; a null result stores nothing.
      RepositoryLoadHelper<HolidayCalendar?>(_repo._repo, false,
          autoRetryOnEmptyLiveData=daoResult,
          uri="HolidayCalendarDao/findByUidLive",
          loadFn={ FindByUidLiveLoadHelper(_repo, uid).loadHelper(it) }).doRequest()
    }catch(_re:Exception) {
      if (_re is CancellationException) throw _re
      println("Caught doRequest exception: $_re")
    }
  }
}
