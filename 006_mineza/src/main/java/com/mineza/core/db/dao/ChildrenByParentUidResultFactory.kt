/*
 * Gives paged, observable access to the ContentEntry rows joined as children of one parent uid.
 * getData wraps a DAO page query in live data, and getLength wraps a COUNT over the same join.
 * Both results are built against the ContentEntry and ContentEntryParentChildJoin table names.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.ContentEntry

/**
 * A class that is a factory for the children of a given ContentEntry - e.g. to find out
 * the ContentEntry folders and items that sit directly below a given parent ContentEntry
 */
class ChildrenByParentUidResultFactory(private val dao: ContentEntryDao_JdbcKt,
                               private val parentUid: Long)
    : DoorDataSourceFactory<Int, ContentEntry>() {

    /**
     * The DAO takes limit before offset, so offset 40 and limit 20 become
     * loadChildrenPage(parentUid, 20, 40).
     */
    override fun getData(offset: Int, limit: Int): DoorLiveData<List<ContentEntry>> {
        return DoorLiveDataImpl(dao._db, listOf("ContentEntry", "ContentEntryParentChildJoin")) {

            dao.loadChildrenPage(parentUid, limit, offset)

        }
    }

    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl(dao._db, listOf("ContentEntry", "ContentEntryParentChildJoin")){
            // Stays 0 when the count query returns no row
            var _liveResult = 0
            // The WHERE on the join's parent column drops unmatched rows, so the LEFT join counts
            // like an inner join, with one row per matching join record.
            val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT ContentEntry.* FROM ContentEntry LEFT Join ContentEntryParentChildJoin ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ?) ",
                postgreSql = "SELECT COUNT(*) FROM (SELECT ContentEntry.* FROM ContentEntry LEFT Join ContentEntryParentChildJoin ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = ContentEntry.contentEntryUid WHERE ContentEntryParentChildJoin.cepcjParentContentEntryUid = ?) \n")
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, parentUid)
                _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
                    if(_resultSet.next()) {
                        // COUNT(*) is the only column, read by its 1-based index.
                        _liveResult = _resultSet.getInt(1)
                    }
                }
            }
            // The lambda's last expression is the live value.
            _liveResult

        }

    }
}
