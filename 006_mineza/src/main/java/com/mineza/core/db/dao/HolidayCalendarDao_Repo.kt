/*
 * Wraps a HolidayCalendarDao and satisfies the same contract by handing every call to the wrapped
 * _dao, returning its result unchanged. No method here adds caching, network access or extra
 * logic, so reads, writes and replication hooks behave exactly as the wrapped implementation does.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorLiveData
import com.mineza.lib.db.entities.HolidayCalendar
import com.mineza.lib.db.entities.HolidayCalendarWithNumEntries
import io.ktor.client.HttpClient

/**
 * All shown methods read only _dao; the other constructor values are held as properties.
 */
class HolidayCalendarDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: HolidayCalendarDao,
    val _httpClient: HttpClient,
    val _clientId: Long,
    val _endpoint: String
) : HolidayCalendarDao() {

    /**
     * Both replication hooks pass straight through, so their effect is whatever _dao defines.
     */
    override suspend fun replicateOnNewNode(newNodeId: Long) {
        _dao.replicateOnNewNode(newNodeId)
    }

    override suspend fun replicateOnChange() {
        _dao.replicateOnChange()
    }

    /**
     * The paging factory is returned as the same object _dao built, so observers page over _dao's
     * source directly.
     */
    override fun findAllHolidaysWithEntriesCount(): DoorDataSourceFactory<Int,HolidayCalendarWithNumEntries> {
        val _result = _dao.findAllHolidaysWithEntriesCount()
        return _result
    }

    override fun replaceList(list: List<HolidayCalendar>) {
        _dao.replaceList(list)
    }

    override fun findAllHolidaysLiveData(): DoorLiveData<List<HolidayCalendar>> {
        val _result = _dao.findAllHolidaysLiveData()
        return _result
    }

    override fun findByUidLive(uid: Long): DoorLiveData<HolidayCalendar?> {
        val _result = _dao.findByUidLive(uid)
        return _result
    }

    /**
     * The count from _dao is passed back untouched.
     */
    override suspend fun updateAsync(entity: HolidayCalendar): Int {
        return _dao.updateAsync(entity)
    }

    override suspend fun findByUid(uid: Long): HolidayCalendar? {
        return _dao.findByUid(uid)
    }

    override suspend fun findByUidAsync(uid: Long): HolidayCalendar? {
        return _dao.findByUidAsync(uid)
    }

    /**
     * The id that _dao assigns is returned as-is.
     */
    override fun insert(entity: HolidayCalendar): Long {
        val _result = _dao.insert(entity)
        return _result
    }

    override suspend fun insertAsync(entity: HolidayCalendar): Long {
        return _dao.insertAsync(entity)
    }

    override fun insertList(entityList: List<HolidayCalendar>) {
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<HolidayCalendar>) {
        _dao.updateList(entityList)
    }

    override fun update(entity: HolidayCalendar) {
        _dao.update(entity)
    }
}
