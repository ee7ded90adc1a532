/*
 * Serves verb display rows to a paged data source, sorted ascending by display text and excluding
 * the listed verb uids. getData passes each page's limit and offset to VerbsAscDataQuery.
 * getLength counts over the same filtered select, so the total matches the pages. Both wrap their
 * work in DoorLiveDataImpl, which is given the two tables the queries read.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.VerbDisplay
import kotlin.jvm.internal.Ref

/**
 * uidList goes to both the page query and the count, so both leave out the same verbs.
 */
class VerbsAscDataSourceFactory(private val dao: VerbDao_JdbcKt, private val uidList: List<Long>) : DoorDataSourceFactory<Int, VerbDisplay>(){
    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<VerbDisplay>> {
        return DoorLiveDataImpl(dao._db, listOf("VerbEntity", "XLangMapEntry"), VerbsAscDataQuery(dao, uidList, _limit,
            _offset).asFun())
    }

    override fun getLength(): DoorLiveData<Int> {
        return DoorLiveDataImpl(dao._db, listOf("VerbEntity", "XLangMapEntry"), suspend{
            val _result = Ref.IntRef()
            val _stmtConfig =
                 PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                         "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                         "         VerbEntity.verbUid NOT IN (?) ORDER BY display ASC) ",
                    true,
                    postgreSql = "SELECT COUNT(*) FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                         "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                         "         VerbEntity.verbUid NOT IN (?) ORDER BY display ASC) \n")
            // The count statement stores the COUNT value in _result. IntRef starts at 0, so if no
            // row is read the returned length is 0.
            dao._db.prepareAndUseStatementAsync(_stmtConfig, VerbsAscCountStatement(dao, uidList, _result).asFun())
            _result.element
        })
    }
}
