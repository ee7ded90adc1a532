/*
 * Supplies an observable, paged list of VerbDisplay rows and a matching total count, both limited
 * to verbs whose uid is not in uidList. getData hands the page window to
 * FindAllVerbsDescDataQuery, while getLength builds and runs its count query inline over the same
 * VerbEntity/XLangMapEntry join. Both wrap their work in DoorLiveDataImpl with the dao's database
 * and the same two table names.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.VerbDisplay
import kotlin.jvm.internal.Ref

class FindAllVerbsDescDataSourceFactory(val dao: VerbDao_JdbcKt,
        val uidList: List<Long>) : DoorDataSourceFactory<Int, VerbDisplay>() {
    override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<VerbDisplay>> {
        val _db = dao._db

        // FindAllVerbsDescDataQuery takes limit before offset, which is the reverse of getData's
        // own parameter order.
        return DoorLiveDataImpl(_db, listOf("VerbEntity", "XLangMapEntry"), FindAllVerbsDescDataQuery(dao, uidList, _limit, _offset))
    }

    override fun getLength(): DoorLiveData<Int> {
        val _db = dao._db

        return DoorLiveDataImpl(_db, listOf("VerbEntity", "XLangMapEntry")) {
            // An IntRef starts at 0, so the count stays 0 unless FindAllVerbsDescCountReader sets
            // element.
            val _liveResult = Ref.IntRef()
            val _stmtConfig = PreparedStatementConfig("SELECT COUNT(*) FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                    "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                    "        VerbEntity.verbUid NOT IN (?) ORDER BY display DESC) ",
                    hasListParams = true,
                    postgreSql = "SELECT COUNT(*) FROM (SELECT VerbEntity.verbUid, VerbEntity.urlId, XLangMapEntry.valueLangMap AS display \n" +
                    "         FROM VerbEntity LEFT JOIN XLangMapEntry on XLangMapEntry.verbLangMapUid = VerbEntity.verbUid WHERE \n" +
                    "        VerbEntity.verbUid NOT IN (?) ORDER BY display DESC) \n")
            dao._db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setArray(1, dao._db.createArrayOf(_stmt.connection, "BIGINT", uidList.toTypedArray()))
                _stmt.executeQueryAsyncKmp().useResults(FindAllVerbsDescCountReader(_liveResult))
            }
            _liveResult.element
        }
    }
}
