/*
 * Adds write-side bookkeeping in front of another ReportDao, passing every read, query and
 * replication call straight through. Before an insert or replace, each report whose reportUid is 0
 * gets a key from the root database's doorPrimaryKeyManager. Every insert, replace and update then
 * stamps reportLct with the current system time and hands the same, now mutated, objects to the
 * wrapped DAO.
 */
package com.mineza.core.db.dao

import androidx.lifecycle.LiveData
import androidx.paging.DataSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.mineza.door.ext.doorPrimaryKeyManager
import com.mineza.door.ext.rootDatabase
import com.mineza.door.util.systemTimeInMillis
import com.mineza.lib.db.entities.Report

/**
 * Delegates to the wrapped DAO, assigning primary keys to new reports (table id 101)
 * and setting the last-changed time before inserts and updates.
 */
class ReportDao_ReplicateWrapper(
    private val _db: RoomDatabase,
    private val _dao: ReportDao
) : ReportDao() {

    /**
     * Raw queries reach the wrapped DAO unchanged, so reports written through it get no key or
     * timestamp handling here.
     */
    override fun getResults(query: SupportSQLiteQuery): List<Report> {
        return _dao.getResults(query)
    }

    override fun findAllActiveReport(
        searchBit: String,
        personUid: Long,
        sortOrder: Int,
        isTemplate: Boolean
    ): DataSource.Factory<Int, Report> {
        return _dao.findAllActiveReport(searchBit, personUid, sortOrder, isTemplate)
    }

    override suspend fun findByUid(entityUid: Long): Report? {
        return _dao.findByUid(entityUid)
    }

    override suspend fun updateAsync(entity: Report) {
        // The caller's own Report instance is changed before delegation, so it holds the new
        // reportLct once this returns.
        entity.reportLct = systemTimeInMillis()
        _dao.updateAsync(entity)
    }

    override fun findByUidLive(uid: Long): LiveData<Report?> {
        return _dao.findByUidLive(uid)
    }

    override fun findAllActiveReportLive(isTemplate: Boolean): LiveData<List<Report>> {
        return _dao.findAllActiveReportLive(isTemplate)
    }

    override fun findAllActiveReportList(isTemplate: Boolean): List<Report> {
        return _dao.findAllActiveReportList(isTemplate)
    }

    override fun findByUidList(uidList: List<Long>): List<Long> {
        return _dao.findByUidList(uidList)
    }

    /**
     * No time is stamped here: the caller's updateTime is passed through as given.
     */
    override suspend fun toggleVisibilityReportItems(
        toggleVisibility: Boolean,
        selectedItem: List<Long>,
        updateTime: Long
    ) {
        _dao.toggleVisibilityReportItems(toggleVisibility, selectedItem, updateTime)
    }

    override fun replaceList(entityList: List<Report>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            // Only a zero uid counts as unassigned. For [uid 0, uid 55], the first report takes
            // the manager's next id and the second keeps 55, and both get a fresh reportLct.
            if(it.reportUid == 0L) {
                val _newPk = _pkManager.nextId(101)
                it.reportUid = _newPk
                _generatedPks += _newPk
            }
            // systemTimeInMillis is called once per item, so reports in one list can end up with
            // slightly different reportLct values.
            it.reportLct = systemTimeInMillis()
        }
        
        _dao.replaceList(entityList)
    }

    override fun insert(entity: Report): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.reportUid == 0L) {
            val _newPk = _pkManager.nextId(101)
            entity.reportUid = _newPk
        }
        entity.reportLct = systemTimeInMillis()
        _dao.insert(entity)
        // This returns the key held on the entity, not the wrapped insert's result, so a preset
        // uid comes back unchanged.
        return entity.reportUid
    }

    override suspend fun insertAsync(entity: Report): Long {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        if(entity.reportUid == 0L) {
            // The suspend path gets its key from nextIdAsync, while the blocking insert uses
            // nextId.
            val _newPk = _pkManager.nextIdAsync(101)
            entity.reportUid = _newPk
        }
        entity.reportLct = systemTimeInMillis()
        _dao.insertAsync(entity)
        return entity.reportUid
    }

    override fun insertList(entityList: List<Report>) {
        val _pkManager = _db.rootDatabase.doorPrimaryKeyManager
        val _generatedPks = mutableListOf<Long>()
        entityList.forEach {
            if(it.reportUid == 0L) {
                val _newPk = _pkManager.nextId(101)
                it.reportUid = _newPk
                _generatedPks += _newPk
            }
            it.reportLct = systemTimeInMillis()
        }
        
        _dao.insertList(entityList)
    }

    override fun updateList(entityList: List<Report>) {
        val _generatedPks = mutableListOf<Long>()
        // Updates assign no keys, so every uid must already be set.
        entityList.forEach {
            it.reportLct = systemTimeInMillis()
        }
        
        _dao.updateList(entityList)
    }

    override fun update(entity: Report) {
        entity.reportLct = systemTimeInMillis()
        _dao.update(entity)
    }

    /**
     * Replication calls go to the wrapped DAO without any change here.
     */
    override suspend fun replicateOnNewNodeTemplates(newNodeId: Long) {
        _dao.replicateOnNewNodeTemplates(newNodeId)
    }

    override suspend fun replicateOnChangeTemplates() {
        _dao.replicateOnChangeTemplates()
    }


}
