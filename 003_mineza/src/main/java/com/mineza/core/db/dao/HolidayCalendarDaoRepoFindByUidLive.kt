package com.mineza.core.db.dao

import com.mineza.door.DoorLiveData
import com.mineza.door.RepositoryLoadHelper
import com.mineza.lib.db.entities.HolidayCalendar

internal class HolidayCalendarDaoRepoFindByUidLive(
  private val _repo: HolidayCalendarDao_Repo,
  private val daoResult: DoorLiveData<HolidayCalendar?>,
  private val uid: Long
) {
  // Loads the calendar through the repository into daoResult; failures are only reported on stdout.
  public suspend fun run() {
    try {
      // Only the first element of the HTTP result is kept; a null or empty result gives a null
      // calendar rather than an error.
      RepositoryLoadHelper<HolidayCalendar?>(_repo._repo, false,
          autoRetryOnEmptyLiveData=daoResult,
          classSimpleName="HolidayCalendarDao/findByUidLive",
          loadFn={ _httpResult ->
            _httpResult?.firstOrNull() as HolidayCalendar?
          }).doRequest()
    }catch(_re:Exception) {
      println("Caught doRequest exception:")
    }
  }
}
