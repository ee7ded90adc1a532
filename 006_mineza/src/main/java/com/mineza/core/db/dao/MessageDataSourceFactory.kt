/*
 * Backs a paged list of messages that belong to one entity, chosen by table id plus entity uid.
 * getData asks the dao for a single page, and getLength counts every matching row using the same
 * joins and filters. Both wrap their query in a DoorLiveDataImpl that names the Message, Person
 * and MessageRead tables the query reads.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.MessageWithPerson

/**
 * Paged source of the messages for one entity, each joined with its sender and the
 * logged-in person's read record.
 */
class MessageDataSourceFactory(
    private val dao: MessageDao_JdbcKt,
    private val loggedInPersonUid: Long,
    private val tableId: Int,
    private val entityUid: Long
): DoorDataSourceFactory<Int, MessageWithPerson>() {

    override fun getData(
        _offset: Int,
        _limit: Int
    ): DoorLiveData<List<MessageWithPerson>> {
        // The dao takes the limit before the offset, so the two arguments are passed in the
        // reverse of the order getData receives them.
        return DoorLiveDataImpl(dao._db, listOf("Message","Person","MessageRead"),
        dao.loadMessagePage(
                loggedInPersonUid,
                tableId,
                entityUid,
                _limit,
                _offset)
        )
    }

    override fun getLength(): DoorLiveData<Int> {
        val _db = dao._db
        return DoorLiveDataImpl(_db, listOf("Message","Person","MessageRead"),suspend {

           var _liveResult:Int = 0
           // The count wraps the same select that builds a page, so the total matches the rows the
           // pages can return. The ORDER BY has no effect on the count, and both dialect strings
           // are identical.
           dao._db.prepareAndUseStatementAsync(PreparedStatementConfig("""SELECT COUNT(*) FROM (
       SELECT
              Message.*,
              Person.*,
              MessageRead.*
        FROM Message
        LEFT JOIN Person
          ON Message.messageSenderPersonUid = Person.personUid
        LEFT JOIN MessageRead
          ON MessageRead.messageReadMessageUid = Message.messageUid
             AND MessageRead.messageReadPersonUid = ?
       WHERE Message.messageTableId = ?
              AND Message.messageEntityUid = ?
    ORDER BY Message.messageTimestamp DESC
    ) 
""".trimIndent(), postgreSql = """SELECT COUNT(*) FROM (
       SELECT
              Message.*,
              Person.*,
              MessageRead.*
        FROM Message
        LEFT JOIN Person
          ON Message.messageSenderPersonUid = Person.personUid
        LEFT JOIN MessageRead
          ON MessageRead.messageReadMessageUid = Message.messageUid
             AND MessageRead.messageReadPersonUid = ?
       WHERE Message.messageTableId = ?
              AND Message.messageEntityUid = ?
    ORDER BY Message.messageTimestamp DESC
    ) 
""")) { _stmt ->
             var _stmtParamIndex = 1
             // The indexes follow the order of the placeholders in the query: first the person in
             // the MessageRead join, then the table id and entity uid filters.
             _stmt.setLong(_stmtParamIndex++, loggedInPersonUid)
             _stmt.setInt(_stmtParamIndex++, tableId)
             _stmt.setLong(_stmtParamIndex++, entityUid)

             // If the query returns no row, the result stays at 0.
             _stmt.executeQueryAsyncKmp().useResults { _result ->
               if(_result.next()){ _liveResult = _result.getInt(1) }
             }

           }

            _liveResult
        })

    }
}
