/*
 * Inserts MessageRead rows over JDBC. A private insertion adapter supplies an INSERT in the form
 * the database type needs and binds the entity's five fields into it. Both insert entry points
 * hand the entity to that one adapter and return the row id it reports.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.jdbc.JdbcDatabase
import com.mineza.lib.db.entities.MessageRead
import java.sql.PreparedStatement

class MessageReadDao_JdbcImpl(private val database: JdbcDatabase) : MessageReadDao() {

  private val insertAdapter: EntityInsertionAdapter<MessageRead> = object
      : EntityInsertionAdapter<MessageRead>(database) {
    // Type 1 stores the uid exactly as bound. Type 2 wraps the uid in COALESCE with the
    // MessageRead sequence and, when returnId is set, appends RETURNING so the stored uid comes
    // back. Any other type throws IllegalArgumentException.
    override fun getInsertQuery(returnId: Boolean): String {
      return when(dbType()) {
        1 -> "INSERT INTO MessageRead (messageReadUid, messageReadPersonUid, messageReadMessageUid, messageReadEntityUid, messageReadLct) VALUES(?, ?, ?, ?, ?)"
        2 -> {
          "INSERT INTO MessageRead (messageReadUid, messageReadPersonUid, messageReadMessageUid, messageReadEntityUid, messageReadLct) VALUES(COALESCE(?,nextval('MessageRead_messageReadUid_seq')), ?, ?, ?, ?)" + if(returnId) " RETURNING messageReadUid" else ""
        }
        else -> throw IllegalArgumentException("Unsupported db type")
      }
    }

    override fun bindValues(stmt: PreparedStatement, entity: MessageRead) {
      // A uid of 0 is bound as SQL NULL so the type 2 COALESCE draws a fresh value from the
      // sequence; any nonzero uid is stored unchanged.
      if(entity.messageReadUid == 0L) {
                stmt.setObject(1, null)
            } else {
                stmt.setLong(1, entity.messageReadUid)
            }
      stmt.setLong(2, entity.messageReadPersonUid)
            stmt.setLong(3, entity.messageReadMessageUid)
            stmt.setLong(4, entity.messageReadEntityUid)
            stmt.setLong(5, entity.messageReadLct)
        }
  }

    /**
     * The suspending and blocking variants differ only in which adapter call they make.
     */
    override suspend fun insert(entity: MessageRead): Long {
        return insertAdapter.insertAndReturnIdAsync(entity)
  }

    override fun insertBlocking(entity: MessageRead): Long {
        return insertAdapter.insertAndReturnId(entity)
  }
}
