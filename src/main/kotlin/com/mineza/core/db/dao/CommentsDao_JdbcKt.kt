/*
 * Turns each CommentsDao call into SQL on the Comments table, joined to Person for the author,
 * through two paths: _query runs one-shot reads, and _pagedFactory builds paging factories that
 * append LIMIT and OFFSET to a fixed newest-first query. The SQL text is kept as constants in the
 * companion, next to bindCommentsColumns and readCommentsInto. Those two fix the column order
 * shared by the insertion adapter and updateList, and the column names the readers expect. Writes
 * go through the adapter or a hand-built UPDATE.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readList
import com.mineza.core.db.dao.ContentEntryDao_JdbcKt.Companion.readSingle
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of CommentsDao: comments on an entity (commentsEntityType, commentsEntityUid),
 * public or private between two persons, each with its author. Each method opens its own
 * connection from _db and closes it before returning; every write then calls handleTableChanged on
 * Comments.
 */
class CommentsDao_JdbcKt(
    public val _db: DoorDatabase
) : CommentsDao() {

  /**
   * Builds and binds the INSERT for one Comments row; insert and insertList share this adapter,
   * which is created once per DAO with the database type of _db.
   */
  public val _insertAdapterComments_: EntityInsertionAdapter<Comments> = object : EntityInsertionAdapter<Comments>(_db.jdbcDbType) {
    // Sixteen placeholders: the uid, then the fifteen columns that bindCommentsColumns fills. On
    // Postgres a null uid falls through COALESCE to the next value of Comments_commentsUid_seq,
    // and RETURNING commentsUid is added only when the caller wants the id back. Other databases
    // get a bare placeholder.
    public override fun makeSql(returnsId: Boolean): String = "INSERT INTO Comments (commentsUid, commentsText, " +
        "commentsEntityType, commentsEntityUid, commentsPublic, commentsStatus, commentsPersonUid, commentsToPersonUid, " +
        "commentsFlagged, commentsInActive, commentsDateTimeAdded, commentsDateTimeUpdated, commentsMCSN, commentsLCSN, " +
        "commentsLCB, commentsLct) VALUES (" +
        (if(_db.jdbcDbType == DoorDbType.POSTGRES) "COALESCE(?,nextval('Comments_commentsUid_seq'))" else "?") +
        ", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
        (if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId) " RETURNING commentsUid" else "")

    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Comments) {
      // A uid of 0 is bound as null so that the database assigns one
      if(entity.commentsUid == 0L) {
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.commentsUid)
      }
      // The columns start at index 2 because index 1 holds the uid; for example, commentsText goes
      // to 2 and commentsLct to 16.
      bindCommentsColumns(stmt, entity, 2)
    }
  }

  /** Prepares [sql], binds it, and hands the result set to [read]; everything opened is closed. */
  private inline fun <R> _query(sql: String, bind: (PreparedStatement) -> Unit, read: (ResultSet) -> R): R {
    // Held as nullable, so that the finally block closes only what was actually opened when a step
    // throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(sql)
      _stmtToClose = _stmt
      bind(_stmt)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // read runs while the result set is still open, so it must copy every value out: the finally
      // block closes the result set, statement and connection right after it returns.
      return read(_resultSet)
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // Only SQLException is logged and wrapped as an unchecked RuntimeException; other exceptions
      // from bind or read pass through unchanged, after the finally block has closed everything.
      throw RuntimeException(_e)
    } finally {
      // Closed in the reverse order of opening.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /** A paging factory over [sql] (ordered, newest first), bound with [params], then limit and offset. */
  private fun _pagedFactory(sql: String, params: List<Any>): DataSource.Factory<Int, CommentsWithPerson> =
      object : DoorDataSourceJdbc.Factory<Int, CommentsWithPerson>(_db, listOf("Comments", "Person")) {
    // Each base query already ends with ORDER BY, so the appended LIMIT and OFFSET page through
    // the newest-first order: limit 20 with offset 40 yields the 41st to 60th newest comments. The
    // query parameters and the paging values are returned as two lists, query parameters first.
    protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> =
        Triple("$sql LIMIT ? OFFSET ?", params, listOf(limit, offset))

    // Each row becomes a CommentsWithPerson, with its author read from the same row.
    protected override fun makeObjectList(resultSet: ResultSet): List<CommentsWithPerson> =
        readList(resultSet, ::readCommentsWithPerson)
  }

  /**
   * The SQL keeps only active comments, so the uid of an inactive comment finds nothing, just as
   * an unknown uid does.
   */
  public override fun findByUidAsync(uid: Long): Comments? =
      _query(SQL_FIND_BY_UID, { it.setLong(1, uid) }, { readSingle(it) { rs -> readCommentsInto(rs, Comments()) } })

  public override fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long):
      DataSource.Factory<Int, CommentsWithPerson> = _pagedFactory(SQL_PUBLIC_BY_ENTITY, listOf(entityType, entityUid))

  /**
   * personUid fills three placeholders: author, recipient and the joined Person uid. Because of
   * the last one, only comments written by personUid remain. For example, a comment from person 7
   * to person 5 is left out for personUid 5.
   */
  public override fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long, personUid: Long):
      DataSource.Factory<Int, CommentsWithPerson> = _pagedFactory(SQL_PRIVATE_FOR_PERSON,
      listOf(entityType, entityUid, personUid, personUid, personUid))

  /**
   * The same filter without the Person uid check, so personUid matches as either author or
   * recipient: the comment from 7 to 5 appears for 5 and for 7.
   */
  public override fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long, personUid: Long):
      DataSource.Factory<Int, CommentsWithPerson> = _pagedFactory(SQL_PRIVATE_FOR_PERSON_2,
      listOf(entityType, entityUid, personUid, personUid))

  /**
   * The single person uid is matched against the joined author, so this lists the private comments
   * that personUid wrote.
   */
  public override fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long, personUid: Long):
      DataSource.Factory<Int, CommentsWithPerson> = _pagedFactory(SQL_PRIVATE_BY_PERSON,
      listOf(entityType, entityUid, personUid))

  /**
   * personFrom fills both placeholders, so it matches as recipient or as author.
   */
  public override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int, entityUid: Long,
      personFrom: Long): DataSource.Factory<Int, CommentsWithPerson> = _pagedFactory(SQL_PRIVATE_BY_PERSON_AND_PERSON_TO,
      listOf(entityType, entityUid, personFrom, personFrom))

  /**
   * Five placeholders: personFrom is bound at 3 and again at 5, personTo only at 4. With personTo
   * 0 the `? = 0` test is true, and every active, unflagged private comment on the entity is
   * returned. Otherwise the rows are those from or to personFrom, and personTo counts only through
   * its zero test. Results are read at once into a list, with no paging.
   */
  public override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int, entityUid: Long,
      personFrom: Long, personTo: Long): List<CommentsWithPerson> = _query(SQL_PRIVATE_BY_PERSON_AND_PERSON_TO_TEST, {
        it.setInt(1, entityType)
        it.setLong(2, entityUid)
        it.setLong(3, personFrom)
        it.setLong(4, personTo)
        it.setLong(5, personFrom)
      }, { readList(it, ::readCommentsWithPerson) })

  /**
   * Changes only the soft-delete flag of one comment; every other column, including the change
   * sequence numbers, is left as it is.
   */
  public override suspend fun updateInActiveByCommentUid(uid: Long, inActive: Boolean) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    // A val assigned inside try compiles because the catch always throws, so it is always set once
    // control passes the block.
    val _numUpdates: Int
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("\n        UPDATE Comments SET commentsInActive = ? WHERE \n        Comments.commentsUid = ?\n    ")
      _stmt.setBoolean(1, inActive)
      _stmt.setLong(2, uid)
      _numUpdates = _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // An unknown uid updates 0 rows and skips handleTableChanged.
    if(_numUpdates > 0) {
      _db.handleTableChanged(listOf("Comments"))
    }
  }

  /**
   * The suspending list writes call the blocking ones directly on the caller's coroutine; nothing
   * here switches thread.
   */
  public override suspend fun insertListAsync(entityList: List<Comments>) = insertList(entityList)

  public override suspend fun updateListAsync(entityList: List<Comments>) = updateList(entityList)

  public override fun insert(entity: Comments): Long {
    // The adapter gets a fresh connection from _db. The change is reported only after the id comes
    // back, and an exception skips the report.
    val _retVal = _insertAdapterComments_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("Comments"))
    return _retVal
  }

  public override suspend fun insertAsync(entity: Comments): Long = insert(entity)

  public override fun insertList(entityList: List<Comments>) {
    // All rows go through one adapter call, and the change is reported once for the whole list.
    _insertAdapterComments_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("Comments"))
  }

  public override fun updateList(entityList: List<Comments>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Same column order as the insert, with the uid moved to the WHERE clause as the sixteenth
      // placeholder.
      _stmt = _con.prepareStatement("UPDATE Comments SET commentsText = ?, commentsEntityType = ?, commentsEntityUid = ?, commentsPublic = ?, commentsStatus = ?, commentsPersonUid = ?, commentsToPersonUid = ?, commentsFlagged = ?, commentsInActive = ?, commentsDateTimeAdded = ?, commentsDateTimeUpdated = ?, commentsMCSN = ?, commentsLCSN = ?, commentsLCB = ?, commentsLct = ? WHERE commentsUid = ?")
      for(_entity in entityList) {
        // bindCommentsColumns fills 1 to 15 and returns 16, the index of the WHERE uid. One
        // statement and one connection serve the whole list, with one executeUpdate per row.
        _stmt.setLong(bindCommentsColumns(_stmt, _entity, 1), _entity.commentsUid)
        _stmt.executeUpdate()
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Reported after any run that did not throw, even for an empty list or for rows whose uid
    // matched nothing.
    _db.handleTableChanged(listOf("Comments"))
  }

  /**
   * A single update is a one-element updateList, so it shares that method's notification and error
   * handling.
   */
  public override fun update(entity: Comments) = updateList(listOf(entity))

  companion object {

    // The CAST compares the boolean column as a number, and the same test recurs in every query
    // below.
    internal const val SQL_FIND_BY_UID = "SELECT * FROM Comments WHERE commentsUid = ?  AND CAST(commentsInActive AS INTEGER) = 0"

    // Public thread: unflagged, active comments with commentsPublic 1, each joined to its author.
    // LEFT JOIN keeps a comment even when no Person row matches.
    internal const val SQL_PUBLIC_BY_ENTITY = "\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments. commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 1\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    "

    internal const val SQL_PRIVATE_FOR_PERSON = "\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?) \n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = ?\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    "

    internal const val SQL_PRIVATE_FOR_PERSON_2 = "\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?)  \n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    "

    internal const val SQL_PRIVATE_BY_PERSON = "\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = ?\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    "

    internal const val SQL_PRIVATE_BY_PERSON_AND_PERSON_TO = "\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsToPersonUid = ? \n         OR Comments.commentsPersonUid = ?)\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    "

    internal const val SQL_PRIVATE_BY_PERSON_AND_PERSON_TO_TEST = "\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsPersonUid = ? \n        OR (? = 0 OR Comments.commentsToPersonUid = ?))\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    "

    /** Binds every column but the uid from [startIndex] on, in the order of the insert; returns the next index. */
    internal fun bindCommentsColumns(stmt: PreparedStatement, entity: Comments, startIndex: Int): Int {
      var _i = startIndex
      stmt.setString(_i++, entity.commentsText)
      stmt.setInt(_i++, entity.commentsEntityType)
      stmt.setLong(_i++, entity.commentsEntityUid)
      stmt.setBoolean(_i++, entity.commentsPublic)
      stmt.setInt(_i++, entity.commentsStatus)
      stmt.setLong(_i++, entity.commentsPersonUid)
      stmt.setLong(_i++, entity.commentsToPersonUid)
      stmt.setBoolean(_i++, entity.commentsFlagged)
      stmt.setBoolean(_i++, entity.commentsInActive)
      stmt.setLong(_i++, entity.commentsDateTimeAdded)
      stmt.setLong(_i++, entity.commentsDateTimeUpdated)
      stmt.setLong(_i++, entity.commentsMCSN)
      stmt.setLong(_i++, entity.commentsLCSN)
      stmt.setInt(_i++, entity.commentsLCB)
      stmt.setLong(_i++, entity.commentsLct)
      return _i
    }

    // Reads the Comments columns by name into entity and returns it. It is generic so that the
    // same code fills a plain Comments or a CommentsWithPerson.
    internal fun <T : Comments> readCommentsInto(resultSet: ResultSet, entity: T): T = entity.apply {
      commentsUid = resultSet.getLong("commentsUid")
      commentsText = resultSet.getString("commentsText")
      commentsEntityType = resultSet.getInt("commentsEntityType")
      commentsEntityUid = resultSet.getLong("commentsEntityUid")
      commentsPublic = resultSet.getBoolean("commentsPublic")
      commentsStatus = resultSet.getInt("commentsStatus")
      commentsPersonUid = resultSet.getLong("commentsPersonUid")
      commentsToPersonUid = resultSet.getLong("commentsToPersonUid")
      commentsFlagged = resultSet.getBoolean("commentsFlagged")
      commentsInActive = resultSet.getBoolean("commentsInActive")
      commentsDateTimeAdded = resultSet.getLong("commentsDateTimeAdded")
      commentsDateTimeUpdated = resultSet.getLong("commentsDateTimeUpdated")
      commentsMCSN = resultSet.getLong("commentsMCSN")
      commentsLCSN = resultSet.getLong("commentsLCSN")
      commentsLCB = resultSet.getInt("commentsLCB")
      commentsLct = resultSet.getLong("commentsLct")
    }

    /** A comment with its author; commentsPerson stays null when the join found no person (its uid is NULL). */
    internal fun readCommentsWithPerson(resultSet: ResultSet): CommentsWithPerson =
        readCommentsInto(resultSet, CommentsWithPerson()).apply {
          // getLong gives 0 for SQL NULL, so wasNull is what tells a missing author apart from a
          // person uid of 0.
          resultSet.getLong("personUid")
          if(!resultSet.wasNull()) commentsPerson = resultSet.readClazzWorkPerson(Person())
        }
  }
}
