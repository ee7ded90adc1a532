package com.mineza.core.db.dao

import androidx.paging.DataSource
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDatabaseRepository
import com.mineza.door.DoorDatabaseSyncRepository
import com.mineza.door.RepositoryLoadHelper
import com.mineza.door.ext.syncableAndPrimary
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolWithHolidayCalendar
import com.mineza.lib.db.entities.SchoolWithMemberCountAndLocation

import io.ktor.client.HttpClient

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Wraps a SchoolDao. Each insert and update method stamps schoolLastChangedBy with the client id,
 * calls _dao, then tells _repo that the "School" table changed. Insert methods also assign missing
 * uids. Most reads try a remote load through RepositoryLoadHelper before reading the local _dao.
 */
class SchoolDao_Repo(
    val _db: DoorDatabase,
    val _repo: DoorDatabaseRepository,
    val _dao: SchoolDao,
    val _httpClient: HttpClient,
    val _clientIdFn: (DoorDatabase)->Int,
    val _endpoint: String,
    val _dbPath: String,
    val _attachmentsDir: String,
    val _syncHelper: SchoolDao_SyncHelper
): SchoolDao() {

    /**
     * Computed on each access by calling _clientIdFn with _db, so it is never cached and a
     * different value from the function shows up on the next write.
     */
    val _clientId: Int
        get() = _clientIdFn(_db)

    /**
     * Stamping and uid assignment run before _dao.insertAsync so the stored row carries them. The
     * returned value is the entity's own uid field, not whatever _dao returns.
     */
    override @Insert suspend fun insertAsync(entity: School): Long {
        entity.schoolLastChangedBy = _clientId
        // A uid of 0L counts as unassigned, and the repository hands out the next id for table id
        // 164; a nonzero uid is kept as given. The cast throws ClassCastException if _repo is not
        // a DoorDatabaseSyncRepository.
        if(entity.schoolUid == 0L)
            entity.schoolUid = (_repo as DoorDatabaseSyncRepository).nextIdAsync(164)
        _dao.insertAsync(entity)
        // Runs only after the write has returned, so anything reacting to the change can read the
        // new row.
        _repo.handleTableChanged("School")
            return entity.schoolUid
    }

    /**
     * Blocking counterpart of insertAsync with the same order of steps.
     */
    override @Insert fun insert(entity: School): Long {
        entity.schoolLastChangedBy = _clientId
        if(entity.schoolUid == 0L)
            entity.schoolUid = (_repo as DoorDatabaseSyncRepository).nextId(164)
        _dao.insert(entity)
        _repo.handleTableChanged("School")
            return entity.schoolUid
    }

    /**
     * The whole list is stamped and given uids first, then inserted in one _dao call with a single
     * change notice. An empty list still produces the notice.
     */
    override @Insert fun insertList(entityList: List<School>) {
        entityList.forEach {
            it.schoolLastChangedBy = _clientId
            if(it.schoolUid == 0L)
                it.schoolUid = (_repo as DoorDatabaseSyncRepository).nextId(164)
        }
        _dao.insertList(entityList)
        _repo.handleTableChanged("School")
    }

    override @Update suspend fun updateAsync(entity: School): Int {
        // Read once, before stamping, so a single decision covers the whole update.
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.schoolLastChangedBy = _clientId
        // On a syncable primary database the master change sequence number is reset to 0,
        // otherwise the local one. For example, a non-primary client editing a school gets
        // schoolLocalChangeSeqNum = 0 while schoolMasterChangeSeqNum keeps its old value.
        if(_isSyncablePrimary) {
            entity.schoolMasterChangeSeqNum = 0L
        }else {
            entity.schoolLocalChangeSeqNum = 0L
        }
        val _result = _dao.updateAsync(entity)
        _repo.handleTableChanged("School")
            return _result
    }

    /**
     * Applies the same stamping as updateAsync to each entity, then makes one _dao call and sends
     * one change notice.
     */
    override @Update fun updateList(entityList: List<School>) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        entityList.forEach {
            it.schoolLastChangedBy = _clientId
            if(_isSyncablePrimary) {
                it.schoolMasterChangeSeqNum = 0L
            }else {
                it.schoolLocalChangeSeqNum = 0L
            }
        }
        _dao.updateList(entityList)
        _repo.handleTableChanged("School")
    }

    override @Update fun update(entity: School) {
        val _isSyncablePrimary = _db.syncableAndPrimary
        entity.schoolLastChangedBy = _clientId
        if(_isSyncablePrimary) {
            entity.schoolMasterChangeSeqNum = 0L
        }else {
            entity.schoolLocalChangeSeqNum = 0L
        }
        val _result = _dao.update(entity)
        _repo.handleTableChanged("School")
            return _result
    }

    override @Query("SELECT * FROM School WHERE schoolUid = :schoolUid AND CAST(schoolActive AS INTEGER) = 1")
    /**
     * Returns a row only when schoolActive casts to 1, so an inactive or missing school gives
     * null.
     */
    suspend fun findByUidAsync(schoolUid: Long): School? {
        var _result: School? = null
        // Adapts a SchoolDaoRepoFindByUidAsyncLoadHelper instance into the suspend (String) lambda
        // that RepositoryLoadHelper takes as loadFn.
        val _loadHelper: suspend (String) -> School? = { SchoolDaoRepoFindByUidAsyncLoadHelper(this, schoolUid)(it) }
        val _requestHelper = RepositoryLoadHelper(_repo, false,
            uri = "SchoolDao/findByUidAsync",
            loadFn = _loadHelper)
        // Each pass tries the remote request and then always reads the local database, so the
        // result comes from _dao even if the request failed. The loop repeats while the helper
        // says another mirror is worth trying, and the last local read is returned.
        do {
            try {
                _requestHelper.doRequest()
            }catch(_e: java.lang.Exception) {
                // Cancellation is rethrown so coroutine cancellation still reaches the caller. Any
                // other exception is only printed, and the local read goes ahead.
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findByUidAsync(schoolUid)
        }while(_requestHelper.shouldTryAnotherMirror())
        return _result
    }

    override @Query("SELECT School.*, HolidayCalendar.* FROM School \n            LEFT JOIN HolidayCalendar ON School.schoolHolidayCalendarUid = HolidayCalendar.umCalendarUid\n            WHERE School.schoolUid = :uid")
    /**
     * The LEFT JOIN keeps the school even when no HolidayCalendar matches its
     * schoolHolidayCalendarUid.
     */
    suspend fun findByUidWithHolidayCalendarAsync(uid: Long): SchoolWithHolidayCalendar? {
        var _result: SchoolWithHolidayCalendar? = null
        val _loadHelper: suspend (String) -> SchoolWithHolidayCalendar? = { loadHelper(it, uid) }
        val _requestHelper = RepositoryLoadHelper(_repo, false,
            uri = "SchoolDao/findByUidWithHolidayCalendarAsync",
            loadFn = _loadHelper)
        do {
            try {
                _requestHelper.doRequest()
            }catch(_e: java.lang.Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findByUidWithHolidayCalendarAsync(uid)
        }while(_requestHelper.shouldTryAnotherMirror())
        return _result
    }

    override @Query("SELECT * FROM School WHERE schoolCode = :code")
    /**
     * Unlike findByUidAsync, this query has no schoolActive filter, so an inactive school with
     * this code is still returned.
     */
    suspend fun findBySchoolCode(code: String): School? {
        var _result: School? = null
        val _loadHelper: suspend (String) -> School? = { findBySchoolCodeLoadHelper(it, code) }
        val _requestHelper = RepositoryLoadHelper(_repo, false,
            uri = "SchoolDao/findBySchoolCode",
            loadFn = _loadHelper)
        do {
            try {
                _requestHelper.doRequest()
            }catch(_e: java.lang.Exception) {
                if (_e is CancellationException) throw _e
                println("Caught doRequest exception: $_e")
            }
            _result = _dao.findBySchoolCode(code)
        }while(_requestHelper.shouldTryAnotherMirror())
        return _result
    }

    override @Query("SELECT EXISTS(SELECT 1 FROM School WHERE School.schoolUid = :schoolUid AND :accountPersonUid IN (\n            SELECT DISTINCT Person.PersonUid FROM Person\n            LEFT JOIN PersonGroupMember ON Person.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (EntityRole.ertableId = 164 AND \n            EntityRole.erEntityUid = School.schoolUid AND\n            (Role.rolePermissions &  \n         :permission ) > 0)))")
    /**
     * Runs only the local query, with no remote load. It yields true when the person is an admin
     * or holds a role on this school whose permissions share a bit with permission. For example,
     * rolePermissions 6 & permission 4 = 4 passes, while 6 & 1 = 0 does not.
     */
    suspend fun personHasPermissionWithSchool(accountPersonUid: Long, schoolUid: Long,
            permission: Long): Boolean {
        val _result = _dao.personHasPermissionWithSchool(accountPersonUid, schoolUid, permission)
        return _result
    }

    override @Query("\n        SELECT School.*, \n            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n            AND SchoolMember.schoolMemberRole = 1003) as numStudents,\n            (SELECT COUNT(*) FROM SchoolMember WHERE SchoolMember.schoolMemberSchoolUid = School.schoolUid AND \n            CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1 \n            AND SchoolMember.schoolMemberRole = 1004) as numTeachers, \n            '' as locationName,\n            (SELECT COUNT(*) FROM Clazz WHERE Clazz.clazzSchoolUid = School.schoolUid AND CAST(Clazz.isClazzActive AS INTEGER) = 1 ) as clazzCount\n        FROM \n            PersonGroupMember\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions & :permission) > 0\n            LEFT JOIN School ON \n                CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = :personUid) AS INTEGER) = 1\n                OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid = School.schoolUid AND Role.roleUid IS NOT NULL)\n        WHERE\n            PersonGroupMember.groupMemberPersonUid = :personUid\n            AND CAST(schoolActive AS INTEGER) = 1\n            AND schoolName LIKE :searchBit\n        GROUP BY School.schoolUid\n        ORDER BY CASE(:sortOrder)\n            WHEN 1 THEN School.schoolName\n            ELSE ''\n        END ASC,\n        CASE(:sortOrder)\n            WHEN 2 THEN School.schoolName\n            ELSE ''\n        END DESC")
    /**
     * sortOrder 1 sorts by name ascending and 2 by name descending. Any other value turns both
     * CASE expressions into '', leaving the order unspecified. searchBit goes straight into LIKE,
     * so the caller supplies any wildcards, such as "%abc%". locationName is always ''.
     */
    fun findAllActiveSchoolWithMemberCountAndLocationName(searchBit: String,
            personUid: Long, permission: Long, sortOrder: Int): DataSource.Factory<Int,
            SchoolWithMemberCountAndLocation> {
        // The local DataSource.Factory is returned at once. The remote load is launched in
        // GlobalScope and never awaited, so the caller does not wait for it.
        val _result = _dao.findAllActiveSchoolWithMemberCountAndLocationName(searchBit, personUid,
                permission, sortOrder)
        GlobalScope.launch{
            FindAllActiveSchoolLoad(this@SchoolDao_Repo,
                    searchBit, personUid, permission, sortOrder)()
        }
        return _result
    }

}
