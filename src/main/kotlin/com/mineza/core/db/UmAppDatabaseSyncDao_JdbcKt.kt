package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import com.mineza.lib.db.entities.Container_trk
import com.mineza.lib.db.entities.ContentEntryParentChildJoin_trk
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.ContentEntry_trk
import com.mineza.lib.db.entities.PersonPicture_trk
import com.mineza.lib.db.entities.XLangMapEntry_trk
import java.sql.PreparedStatement

/**
 * JDBC implementation of [UmAppDatabaseSyncDao] on SQLite and PostgreSQL: `_replaceX` upserts the
 * received rows by primary key, `_replaceX_trk` upserts tracker rows by (epk, clientId), keeping
 * the stored row but its csn on a clash.
 */
class UmAppDatabaseSyncDao_JdbcKt(private val _db: DoorDatabase) : UmAppDatabaseSyncDao() {

    private fun <T> adapter(sql: String, bind: (PreparedStatement, T) -> Unit) =
        object : EntityInsertionAdapter<T>(_db.jdbcDbType) {
            override fun makeSql(returnsId: Boolean) = sql
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: T) = bind(stmt, entity)
        }

    private fun <T> upsert(table: String, columns: List<String>, bind: (PreparedStatement, T) -> Unit) = adapter(
        "INSERT INTO $table (${columns.joinToString()}) VALUES (${columns.joinToString { "?" }}) " +
            "ON CONFLICT (${columns.first()}) DO UPDATE SET ${columns.drop(1).joinToString { "$it = excluded.$it" }}",
        bind
    )

    private fun <T> trkUpsert(table: String, bind: (PreparedStatement, T) -> Unit) = adapter(
        "INSERT INTO $table (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) " +
            "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn",
        bind
    )

    private fun PreparedStatement.bindTrk(epk: Long, clientId: Int, csn: Int, rx: Boolean, reqId: Int, ts: Long) {
        setLong(1, epk)
        setInt(2, clientId)
        setInt(3, csn)
        setBoolean(4, rx)
        setInt(5, reqId)
        setLong(6, ts)
    }

    private suspend fun <T> replace(adapter: EntityInsertionAdapter<T>, list: List<T>, table: String) {
        adapter.insertList(list, _db.openConnection())
        _db.handleTableChanged(listOf(table))
    }

    private val contentEntryProgressAdapter = upsert<ContentEntryProgress>("ContentEntryProgress", listOf(
        "contentEntryProgressUid", "contentEntryProgressActive", "contentEntryProgressContentEntryUid",
        "contentEntryProgressPersonUid", "contentEntryProgressProgress", "contentEntryProgressStatusFlag",
        "contentEntryProgressLocalChangeSeqNum", "contentEntryProgressMasterChangeSeqNum",
        "contentEntryProgressLastChangedBy")) { stmt, e ->
        stmt.setLong(1, e.contentEntryProgressUid)
        stmt.setBoolean(2, e.contentEntryProgressActive)
        stmt.setLong(3, e.contentEntryProgressContentEntryUid)
        stmt.setLong(4, e.contentEntryProgressPersonUid)
        stmt.setInt(5, e.contentEntryProgressProgress)
        stmt.setInt(6, e.contentEntryProgressStatusFlag)
        stmt.setLong(7, e.contentEntryProgressLocalChangeSeqNum)
        stmt.setLong(8, e.contentEntryProgressMasterChangeSeqNum)
        stmt.setInt(9, e.contentEntryProgressLastChangedBy)
    }

    private val clazzWorkSubmissionAdapter = upsert<ClazzWorkSubmission>("ClazzWorkSubmission", listOf(
        "clazzWorkSubmissionUid", "clazzWorkSubmissionClazzWorkUid", "clazzWorkSubmissionMarkerClazzMemberUid",
        "clazzWorkSubmissionMarkerPersonUid", "clazzWorkSubmissionClazzMemberUid", "clazzWorkSubmissionPersonUid",
        "clazzWorkSubmissionInactive", "clazzWorkSubmissionDateTimeStarted", "clazzWorkSubmissionDateTimeUpdated",
        "clazzWorkSubmissionDateTimeFinished", "clazzWorkSubmissionDateTimeMarked", "clazzWorkSubmissionText",
        "clazzWorkSubmissionScore", "clazzWorkSubmissionMCSN", "clazzWorkSubmissionLCSN",
        "clazzWorkSubmissionLCB")) { stmt, e ->
        stmt.setLong(1, e.clazzWorkSubmissionUid)
        stmt.setLong(2, e.clazzWorkSubmissionClazzWorkUid)
        stmt.setLong(3, e.clazzWorkSubmissionMarkerClazzMemberUid)
        stmt.setLong(4, e.clazzWorkSubmissionMarkerPersonUid)
        stmt.setLong(5, e.clazzWorkSubmissionClazzMemberUid)
        stmt.setLong(6, e.clazzWorkSubmissionPersonUid)
        stmt.setBoolean(7, e.clazzWorkSubmissionInactive)
        stmt.setLong(8, e.clazzWorkSubmissionDateTimeStarted)
        stmt.setLong(9, e.clazzWorkSubmissionDateTimeUpdated)
        stmt.setLong(10, e.clazzWorkSubmissionDateTimeFinished)
        stmt.setLong(11, e.clazzWorkSubmissionDateTimeMarked)
        stmt.setString(12, e.clazzWorkSubmissionText)
        stmt.setInt(13, e.clazzWorkSubmissionScore)
        stmt.setLong(14, e.clazzWorkSubmissionMCSN)
        stmt.setLong(15, e.clazzWorkSubmissionLCSN)
        stmt.setInt(16, e.clazzWorkSubmissionLCB)
    }

    private val clazzWorkQuestionResponseAdapter = upsert<ClazzWorkQuestionResponse>("ClazzWorkQuestionResponse", listOf(
        "clazzWorkQuestionResponseUid", "clazzWorkQuestionResponseClazzWorkUid", "clazzWorkQuestionResponseQuestionUid",
        "clazzWorkQuestionResponseText", "clazzWorkQuestionResponseOptionSelected", "clazzWorkQuestionResponsePersonUid",
        "clazzWorkQuestionResponseClazzMemberUid", "clazzWorkQuestionResponseInactive",
        "clazzWorkQuestionResponseDateResponded", "clazzWorkQuestionResponseMCSN", "clazzWorkQuestionResponseLCSN",
        "clazzWorkQuestionResponseLCB")) { stmt, e ->
        stmt.setLong(1, e.clazzWorkQuestionResponseUid)
        stmt.setLong(2, e.clazzWorkQuestionResponseClazzWorkUid)
        stmt.setLong(3, e.clazzWorkQuestionResponseQuestionUid)
        stmt.setString(4, e.clazzWorkQuestionResponseText)
        stmt.setLong(5, e.clazzWorkQuestionResponseOptionSelected)
        stmt.setLong(6, e.clazzWorkQuestionResponsePersonUid)
        stmt.setLong(7, e.clazzWorkQuestionResponseClazzMemberUid)
        stmt.setBoolean(8, e.clazzWorkQuestionResponseInactive)
        stmt.setLong(9, e.clazzWorkQuestionResponseDateResponded)
        stmt.setLong(10, e.clazzWorkQuestionResponseMCSN)
        stmt.setLong(11, e.clazzWorkQuestionResponseLCSN)
        stmt.setInt(12, e.clazzWorkQuestionResponseLCB)
    }

    override suspend fun _replaceContentEntryProgress(entityList: List<ContentEntryProgress>) =
        replace(contentEntryProgressAdapter, entityList, "ContentEntryProgress")

    override suspend fun _replaceContentEntryProgress_trk(entityTrackerList: List<ContentEntryProgress_trk>) =
        replace(trkUpsert<ContentEntryProgress_trk>("ContentEntryProgress_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "ContentEntryProgress_trk")

    override suspend fun _replaceClazzWorkSubmission(entityList: List<ClazzWorkSubmission>) =
        replace(clazzWorkSubmissionAdapter, entityList, "ClazzWorkSubmission")

    override suspend fun _replaceClazzWorkSubmission_trk(entityTrackerList: List<ClazzWorkSubmission_trk>) =
        replace(trkUpsert<ClazzWorkSubmission_trk>("ClazzWorkSubmission_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "ClazzWorkSubmission_trk")

    override suspend fun _replaceClazzWorkQuestionResponse(entityList: List<ClazzWorkQuestionResponse>) =
        replace(clazzWorkQuestionResponseAdapter, entityList, "ClazzWorkQuestionResponse")

    override suspend fun _replaceClazzWorkQuestionResponse_trk(entityTrackerList: List<ClazzWorkQuestionResponse_trk>) =
        replace(trkUpsert<ClazzWorkQuestionResponse_trk>("ClazzWorkQuestionResponse_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "ClazzWorkQuestionResponse_trk")

    override suspend fun _replaceClazzWorkContentJoin_trk(entityTrackerList: List<ClazzWorkContentJoin_trk>) =
        replace(trkUpsert<ClazzWorkContentJoin_trk>("ClazzWorkContentJoin_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "ClazzWorkContentJoin_trk")

    override suspend fun _replaceContainer_trk(entityTrackerList: List<Container_trk>) =
        replace(trkUpsert<Container_trk>("Container_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "Container_trk")

    override suspend fun _replaceContentEntryParentChildJoin_trk(entityTrackerList: List<ContentEntryParentChildJoin_trk>) =
        replace(trkUpsert<ContentEntryParentChildJoin_trk>("ContentEntryParentChildJoin_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "ContentEntryParentChildJoin_trk")

    override suspend fun _replaceContentEntry_trk(entityTrackerList: List<ContentEntry_trk>) =
        replace(trkUpsert<ContentEntry_trk>("ContentEntry_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "ContentEntry_trk")

    override suspend fun _replacePersonPicture_trk(entityTrackerList: List<PersonPicture_trk>) =
        replace(trkUpsert<PersonPicture_trk>("PersonPicture_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "PersonPicture_trk")

    override suspend fun _replaceXLangMapEntry_trk(entityTrackerList: List<XLangMapEntry_trk>) =
        replace(trkUpsert<XLangMapEntry_trk>("XLangMapEntry_trk") { s, e ->
            s.bindTrk(e.epk, e.clientId, e.csn, e.rx, e.reqId, e.ts) }, entityTrackerList, "XLangMapEntry_trk")
}
