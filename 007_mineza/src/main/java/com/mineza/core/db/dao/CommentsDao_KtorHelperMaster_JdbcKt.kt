/*
 * Reads comment rows through JDBC connections taken from a DoorDatabase and maps them into
 * Comments or CommentsWithPerson objects, with one method per query shape. Every method follows
 * the same path: open a fresh connection from _db, prepare a fixed SQL string, bind positional
 * parameters, walk the ResultSet copying columns into new entity objects, then close the result
 * set, statement and connection in a finally block. No state is shared between calls other than
 * _db, so the methods can be called in any order. Each query wraps its core SELECT in an outer
 * filter keyed on clientId that compares change sequence numbers against the Comments_trk and
 * Person_trk tables. Any SQLException is printed and rethrown wrapped in a RuntimeException.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.CommentsWithPerson
import com.mineza.lib.db.entities.Person
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract query methods of CommentsDao_KtorHelperMaster with direct JDBC calls.
 * Every method is a plain blocking function: it runs its query on the calling thread and returns
 * only after the rows are mapped and the connection is closed. Nothing is cached, so two calls
 * with the same arguments each hit the database.
 */
class CommentsDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : CommentsDao_KtorHelperMaster() {
  /**
   * Loads one comment by its uid, but only while commentsInActive is false and the row passes the
   * clientId change filter. Returns null when no row has that uid, when the comment is inactive,
   * or when the filter rejects it. Despite the name this is not a suspend function and does its
   * work synchronously.
   */
  public override fun findByUidAsync(uid: Long, clientId: Int): Comments? {
    // Stays null unless a row is read, which makes null the answer for every no-match case.
    var _result: Comments? = null
    // These three are nullable vars declared outside the try so the finally block can close
    // whatever was opened before a failure; if openConnection throws, all three are still null and
    // the safe calls in finally skip them.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // A new connection is taken for this call only and is released in the finally block whatever
      // happens.
      _con = _db.openConnection()
      // The inner SELECT picks the row with the given uid that is not inactive. The outer WHERE
      // reads as (? = 0) OR (commentsMCSN > tracked AND commentsLCB != ?), because AND binds
      // tighter than OR. tracked is the largest csn in Comments_trk for this client and this uid
      // among rows where rx holds, or 0 when there is none. Example with clientId 5 and tracked
      // 10: MCSN 12 with LCB 3 passes; MCSN 10 fails; MCSN 12 with LCB 5 fails. With clientId 0
      // the first test is true and every inner row passes.
      _stmt =
          _con.prepareStatement("SELECT * FROM (SELECT * FROM Comments WHERE commentsUid = ?  AND CAST(commentsInActive AS INTEGER) = 0) AS Comments WHERE (( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nComments.commentsUid \nAND rx), 0) \nAND commentsLCB != ?))")
      // Placeholders are positional: index 1 is the uid, and 2, 3 and 4 all take clientId, for the
      // zero test, the Comments_trk clientId match and the commentsLCB comparison. Any change to
      // the SQL text must be mirrored in these index numbers.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // executeQuery returns a ResultSet even when nothing matches, so the cursor calls below need
      // no null check.
      _resultSet = _stmt.executeQuery()
      // Only the first row is read; if several rows matched, the rest are ignored.
      if(_resultSet.next()) {
        // Each column is copied by name. JDBC getters return 0, false or null for SQL NULL, so a
        // NULL numeric or boolean column becomes 0 or false here and cannot be told apart from a
        // stored zero.
        val _retVal = Comments()
          _retVal.commentsUid = _resultSet.getLong("commentsUid")
          _retVal.commentsText = _resultSet.getString("commentsText")
          _retVal.commentsEntityType = _resultSet.getInt("commentsEntityType")
          _retVal.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          // getBoolean converts the stored value, so a boolean kept as an integer reads 0 as false
          // and 1 as true.
          _retVal.commentsPublic = _resultSet.getBoolean("commentsPublic")
          _retVal.commentsStatus = _resultSet.getInt("commentsStatus")
          _retVal.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          _retVal.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          _retVal.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          _retVal.commentsInActive = _resultSet.getBoolean("commentsInActive")
          _retVal.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          _retVal.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          // commentsMCSN and commentsLCB are the columns the outer filter tested; they are copied
          // like any other field.
          _retVal.commentsMCSN = _resultSet.getLong("commentsMCSN")
          _retVal.commentsLCSN = _resultSet.getLong("commentsLCSN")
          _retVal.commentsLCB = _resultSet.getInt("commentsLCB")
          _retVal.commentsLct = _resultSet.getLong("commentsLct")
          // _result is assigned only after every column was read, so a failure part-way through a
          // row leaves it null and the exception propagates instead.
          _result = _retVal
      }

    } catch(_sqlEtoE: SQLException) {
      // The stack trace is printed before wrapping, so the failure shows on standard error even if
      // a caller catches the RuntimeException.
      _sqlEtoE.printStackTrace()
      // Wrapping in the unchecked RuntimeException keeps the override free of a throws clause
      // while keeping the SQLException as the cause.
      throw RuntimeException(_sqlEtoE)
    } finally {
      // Resources close in reverse order of opening. Each is nullable, so an exception raised
      // before a resource was created simply skips its close.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

    // Reached only when no exception escaped; the value is the mapped row or null.
    return _result
  }

  /**
   * Lists public comments on one entity together with their author's Person row, newest first by
   * commentsDateTimeAdded, one page at a time. Flagged and inactive comments are left out. The
   * page is cut after the clientId filter, so limit and offset count only rows that passed it.
   */
  public override fun findPublicByEntityTypeAndUidLive(
    entityType: Int,
    entityUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<CommentsWithPerson> {
    // Starts empty and is returned empty when no row matches.
    val _result = mutableListOf<CommentsWithPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // Each call opens its own connection; the finally block below releases it.
      _con = _db.openConnection()
      // The LEFT JOIN keeps comments whose author has no Person row; their Person columns come
      // back NULL. The outer WHERE admits a row when clientId is 0, or when either the Person or
      // the comment has a master change number above the largest csn this client has in Person_trk
      // or Comments_trk with rx set, and was last changed by someone other than clientId. For a
      // comment without a Person the person branch compares NULL and is not true, so only the
      // comment branch can admit it. The ORDER BY sits inside the derived table; the outer query
      // adds none of its own.
      _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Comments.*, Person.* \n          FROM Comments\n                LEFT JOIN Person \n                ON Person.personUid = Comments.commentsPersonUid \n         WHERE Comments.commentsEntityType = ? \n           AND Comments.commentsEntityUid = ?\n           AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n           AND CAST(Comments.commentsInActive AS INTEGER) = 0\n           AND CAST(Comments.commentsPublic AS INTEGER) = 1\n      ORDER BY Comments.commentsDateTimeAdded DESC \n    \n) AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.commentsUid \nAND rx), 0) \nAND commentsLCB != ?)) LIMIT ? OFFSET ?")
      // Binding follows the placeholders: 1 entityType, 2 entityUid, 3 to 8 clientId six times
      // (three per branch of the outer filter), 9 limit, 10 offset. LIMIT precedes OFFSET in the
      // SQL, so limit takes the lower index. Example: limit 20 with offset 40 returns rows 41 to
      // 60 of the filtered result.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, limit)
      _stmt.setInt(10, offset)
      _resultSet = _stmt.executeQuery()
      // One CommentsWithPerson is built per row; each row carries both the comment columns and the
      // joined Person columns.
      while(_resultSet.next()) {
        val _retVal = CommentsWithPerson()
          // The comment columns are copied without null tracking; only the Person columns below
          // are counted.
          _retVal.commentsUid = _resultSet.getLong("commentsUid")
          _retVal.commentsText = _resultSet.getString("commentsText")
          _retVal.commentsEntityType = _resultSet.getInt("commentsEntityType")
          _retVal.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          _retVal.commentsPublic = _resultSet.getBoolean("commentsPublic")
          _retVal.commentsStatus = _resultSet.getInt("commentsStatus")
          _retVal.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          _retVal.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          _retVal.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          _retVal.commentsInActive = _resultSet.getBoolean("commentsInActive")
          _retVal.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          _retVal.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          _retVal.commentsMCSN = _resultSet.getLong("commentsMCSN")
          _retVal.commentsLCSN = _resultSet.getLong("commentsLCSN")
          _retVal.commentsLCB = _resultSet.getInt("commentsLCB")
          _retVal.commentsLct = _resultSet.getLong("commentsLct")

          // Counts how many of the 26 Person columns read as SQL NULL in this row. A count of 26
          // means the LEFT JOIN found no Person, and the nested object is then not touched.
          var _commentsPerson_nullFieldCount = 0
          // wasNull reports on the most recent getter only, so each check must directly follow its
          // own read; placing another read between them would count the wrong column. Values are
          // held in temporaries so they can be copied only once the Person is known to exist.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // For numeric and boolean columns the temporary holds 0 or false when the column is
          // NULL; the wasNull check is the only way to tell that from a stored 0.
          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // personCountry is the 26th Person column read, which is where the threshold of 26 in
          // the test below comes from; adding or removing a Person column requires changing that
          // number too.
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The joined Person is only filled in when at least one of its columns is not null
          if(_commentsPerson_nullFieldCount < 26) {
            // The CommentsWithPerson was built just above, so this creates the Person unless its
            // constructor already supplied one; the non-null assertions below rely on it being
            // set.
            if(_retVal.commentsPerson == null) {
              _retVal.commentsPerson = Person()
            }
            // All 26 values are copied even when some were NULL, so a partly filled Person row
            // yields 0, false or null in the missing fields.
            _retVal.commentsPerson!!.personUid = tmp_personUid
            _retVal.commentsPerson!!.username = tmp_username
            _retVal.commentsPerson!!.firstNames = tmp_firstNames
            _retVal.commentsPerson!!.lastName = tmp_lastName
            _retVal.commentsPerson!!.emailAddr = tmp_emailAddr
            _retVal.commentsPerson!!.phoneNum = tmp_phoneNum
            _retVal.commentsPerson!!.gender = tmp_gender
            _retVal.commentsPerson!!.active = tmp_active
            _retVal.commentsPerson!!.admin = tmp_admin
            _retVal.commentsPerson!!.personNotes = tmp_personNotes
            _retVal.commentsPerson!!.fatherName = tmp_fatherName
            _retVal.commentsPerson!!.fatherNumber = tmp_fatherNumber
            _retVal.commentsPerson!!.motherName = tmp_motherName
            _retVal.commentsPerson!!.motherNum = tmp_motherNum
            _retVal.commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            _retVal.commentsPerson!!.personAddress = tmp_personAddress
            _retVal.commentsPerson!!.personOrgId = tmp_personOrgId
            _retVal.commentsPerson!!.personGroupUid = tmp_personGroupUid
            _retVal.commentsPerson!!.personGoldoziType = tmp_personGoldoziType
            _retVal.commentsPerson!!.personWeGroupUid = tmp_personWeGroupUid
            _retVal.commentsPerson!!.personCreatedBy = tmp_personCreatedBy
            _retVal.commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _retVal.commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _retVal.commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
            _retVal.commentsPerson!!.personLct = tmp_personLct
            _retVal.commentsPerson!!.personCountry = tmp_personCountry
          }

          // Rows are appended in the order the database returns them, which is the order of the
          // page.
          _result += _retVal
      }


    } catch(_sqlEtoE: SQLException) {
      // Same handling as findByUidAsync: print, then rethrow wrapped; rows already mapped are
      // discarded along with the list.
      _sqlEtoE.printStackTrace()
      throw RuntimeException(_sqlEtoE)
    } finally {
      // The list holds plain objects filled by value, so closing the cursor and connection here
      // leaves the returned data usable.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

    // An empty list means no row passed both the inner conditions and the clientId filter within
    // this page.
    return _result
  }

  /**
   * Lists non-public comments on one entity that involve personUid, newest first, paged. Flagged
   * and inactive comments are excluded. Because Person is joined on the author column and the
   * WHERE also demands Person.personUid equal to personUid, only comments written by personUid
   * that have a matching Person row come back.
   */
  public override fun findPrivateByEntityTypeAndUidAndForPersonLive(
    entityType: Int,
    entityUid: Long,
    personUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<CommentsWithPerson> {
    // Starts empty; an empty list is returned when nothing passes the filters.
    val _result = mutableListOf<CommentsWithPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // A fresh connection per call, released in the finally block.
      _con = _db.openConnection()
      // Comments must be non-public, unflagged and active. The test Person.personUid = ? applies
      // to the left-joined table, so a comment with no Person row fails it and drops out, making
      // the join act like an inner join here. The outer clientId filter is the same two-branch
      // filter as in findPublicByEntityTypeAndUidLive, followed by LIMIT and OFFSET.
      _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?) \n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = ?\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    \n) AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.commentsUid \nAND rx), 0) \nAND commentsLCB != ?)) LIMIT ? OFFSET ?")
      // 1 entityType, 2 entityUid, 3 and 4 personUid for author or recipient, 5 personUid for the
      // Person match, 6 to 11 clientId, 12 limit, 13 offset. Example: personUid 7 keeps a comment
      // written by 7 to 9, but not one written by 9 to 7, because the Person joined for that one
      // has uid 9.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personUid)
      _stmt.setLong(4, personUid)
      _stmt.setLong(5, personUid)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      _stmt.setInt(12, limit)
      _stmt.setInt(13, offset)
      _resultSet = _stmt.executeQuery()
      // Each row becomes one CommentsWithPerson; the loop ends when the page is exhausted.
      while(_resultSet.next()) {
        val _retVal = CommentsWithPerson()
          // Comment columns are copied directly; SQL NULL becomes 0, false or null by the JDBC
          // getter rules.
          _retVal.commentsUid = _resultSet.getLong("commentsUid")
          _retVal.commentsText = _resultSet.getString("commentsText")
          _retVal.commentsEntityType = _resultSet.getInt("commentsEntityType")
          _retVal.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          _retVal.commentsPublic = _resultSet.getBoolean("commentsPublic")
          _retVal.commentsStatus = _resultSet.getInt("commentsStatus")
          _retVal.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          _retVal.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          _retVal.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          _retVal.commentsInActive = _resultSet.getBoolean("commentsInActive")
          _retVal.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          _retVal.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          _retVal.commentsMCSN = _resultSet.getLong("commentsMCSN")
          _retVal.commentsLCSN = _resultSet.getLong("commentsLCSN")
          _retVal.commentsLCB = _resultSet.getInt("commentsLCB")
          _retVal.commentsLct = _resultSet.getLong("commentsLct")

          // Since the WHERE requires Person.personUid to equal a bound value, that column is never
          // NULL in these rows, so the count stays below 26 and the Person is always filled.
          var _commentsPerson_nullFieldCount = 0
          // Each wasNull check must follow its own getter directly, because it reports only on the
          // last column read.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // A NULL gender reads as 0 here; only the counter records that it was NULL.
          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // Last of the 26 Person columns; the threshold below depends on this count.
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The joined Person is only filled in when at least one of its columns is not null
          if(_commentsPerson_nullFieldCount < 26) {
            // Creates the nested Person on the freshly built row before the assertions below
            // dereference it.
            if(_retVal.commentsPerson == null) {
              _retVal.commentsPerson = Person()
            }
            // Every temporary is copied, including those that read as NULL and hold 0, false or
            // null.
            _retVal.commentsPerson!!.personUid = tmp_personUid
            _retVal.commentsPerson!!.username = tmp_username
            _retVal.commentsPerson!!.firstNames = tmp_firstNames
            _retVal.commentsPerson!!.lastName = tmp_lastName
            _retVal.commentsPerson!!.emailAddr = tmp_emailAddr
            _retVal.commentsPerson!!.phoneNum = tmp_phoneNum
            _retVal.commentsPerson!!.gender = tmp_gender
            _retVal.commentsPerson!!.active = tmp_active
            _retVal.commentsPerson!!.admin = tmp_admin
            _retVal.commentsPerson!!.personNotes = tmp_personNotes
            _retVal.commentsPerson!!.fatherName = tmp_fatherName
            _retVal.commentsPerson!!.fatherNumber = tmp_fatherNumber
            _retVal.commentsPerson!!.motherName = tmp_motherName
            _retVal.commentsPerson!!.motherNum = tmp_motherNum
            _retVal.commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            _retVal.commentsPerson!!.personAddress = tmp_personAddress
            _retVal.commentsPerson!!.personOrgId = tmp_personOrgId
            _retVal.commentsPerson!!.personGroupUid = tmp_personGroupUid
            _retVal.commentsPerson!!.personGoldoziType = tmp_personGoldoziType
            _retVal.commentsPerson!!.personWeGroupUid = tmp_personWeGroupUid
            _retVal.commentsPerson!!.personCreatedBy = tmp_personCreatedBy
            _retVal.commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _retVal.commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _retVal.commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
            _retVal.commentsPerson!!.personLct = tmp_personLct
            _retVal.commentsPerson!!.personCountry = tmp_personCountry
          }

          // Appended in database order, which follows the inner ORDER BY within this page.
          _result += _retVal
      }


    } catch(_sqlEtoE: SQLException) {
      // Printed, then rethrown wrapped; the partly built list is discarded.
      _sqlEtoE.printStackTrace()
      throw RuntimeException(_sqlEtoE)
    } finally {
      // Closed in reverse order of opening; the null-safe calls skip anything never created.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

    // Returns the page, possibly empty.
    return _result
  }

  /**
   * Same as findPrivateByEntityTypeAndUidAndForPersonLive but without the Person.personUid test,
   * so comments where personUid is either author or recipient are returned, and comments whose
   * author has no Person row are kept with commentsPerson left unset.
   */
  public override fun findPrivateByEntityTypeAndUidAndForPersonLive2(
    entityType: Int,
    entityUid: Long,
    personUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<CommentsWithPerson> {
    // Starts empty; returned empty when no row passes.
    val _result = mutableListOf<CommentsWithPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // One connection per call, released in finally.
      _con = _db.openConnection()
      // Private, unflagged, active comments on the entity where personUid is the author or the
      // recipient, newest first inside the derived table, then the two-branch clientId filter and
      // paging. With the LEFT JOIN intact, the Person columns can be NULL here.
      _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?)  \n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    \n) AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.commentsUid \nAND rx), 0) \nAND commentsLCB != ?)) LIMIT ? OFFSET ?")
      // 1 entityType, 2 entityUid, 3 and 4 personUid, 5 to 10 clientId, 11 limit, 12 offset; with
      // one fewer personUid than the sibling method, every later index shifts down by one.
      // Example: personUid 7 returns both a comment from 7 to 9 and one from 9 to 7.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personUid)
      _stmt.setLong(4, personUid)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, limit)
      _stmt.setInt(12, offset)
      _resultSet = _stmt.executeQuery()
      // Each row maps to one CommentsWithPerson.
      while(_resultSet.next()) {
        val _retVal = CommentsWithPerson()
          // Comment columns copied directly; NULLs follow the JDBC default values.
          _retVal.commentsUid = _resultSet.getLong("commentsUid")
          _retVal.commentsText = _resultSet.getString("commentsText")
          _retVal.commentsEntityType = _resultSet.getInt("commentsEntityType")
          _retVal.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          _retVal.commentsPublic = _resultSet.getBoolean("commentsPublic")
          _retVal.commentsStatus = _resultSet.getInt("commentsStatus")
          _retVal.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          _retVal.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          _retVal.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          _retVal.commentsInActive = _resultSet.getBoolean("commentsInActive")
          _retVal.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          _retVal.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          _retVal.commentsMCSN = _resultSet.getLong("commentsMCSN")
          _retVal.commentsLCSN = _resultSet.getLong("commentsLCSN")
          _retVal.commentsLCB = _resultSet.getInt("commentsLCB")
          _retVal.commentsLct = _resultSet.getLong("commentsLct")

          // Unlike the sibling method, this count can reach 26, when the author has no Person row;
          // the nested Person is then not created.
          var _commentsPerson_nullFieldCount = 0
          // wasNull refers to the last getter call only, so each check must stay right after its
          // read.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The 26th and last Person column; the threshold below must match this count.
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The joined Person is only filled in when at least one of its columns is not null
          if(_commentsPerson_nullFieldCount < 26) {
            // Creates the Person on the new row before the assertions below use it.
            if(_retVal.commentsPerson == null) {
              _retVal.commentsPerson = Person()
            }
            // All 26 temporaries are copied, so NULL columns yield 0, false or null in the Person.
            _retVal.commentsPerson!!.personUid = tmp_personUid
            _retVal.commentsPerson!!.username = tmp_username
            _retVal.commentsPerson!!.firstNames = tmp_firstNames
            _retVal.commentsPerson!!.lastName = tmp_lastName
            _retVal.commentsPerson!!.emailAddr = tmp_emailAddr
            _retVal.commentsPerson!!.phoneNum = tmp_phoneNum
            _retVal.commentsPerson!!.gender = tmp_gender
            _retVal.commentsPerson!!.active = tmp_active
            _retVal.commentsPerson!!.admin = tmp_admin
            _retVal.commentsPerson!!.personNotes = tmp_personNotes
            _retVal.commentsPerson!!.fatherName = tmp_fatherName
            _retVal.commentsPerson!!.fatherNumber = tmp_fatherNumber
            _retVal.commentsPerson!!.motherName = tmp_motherName
            _retVal.commentsPerson!!.motherNum = tmp_motherNum
            _retVal.commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            _retVal.commentsPerson!!.personAddress = tmp_personAddress
            _retVal.commentsPerson!!.personOrgId = tmp_personOrgId
            _retVal.commentsPerson!!.personGroupUid = tmp_personGroupUid
            _retVal.commentsPerson!!.personGoldoziType = tmp_personGoldoziType
            _retVal.commentsPerson!!.personWeGroupUid = tmp_personWeGroupUid
            _retVal.commentsPerson!!.personCreatedBy = tmp_personCreatedBy
            _retVal.commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _retVal.commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _retVal.commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
            _retVal.commentsPerson!!.personLct = tmp_personLct
            _retVal.commentsPerson!!.personCountry = tmp_personCountry
          }

          // Appended in database order within the page.
          _result += _retVal
      }


    } catch(_sqlEtoE: SQLException) {
      // Printed, then rethrown wrapped in a RuntimeException.
      _sqlEtoE.printStackTrace()
      throw RuntimeException(_sqlEtoE)
    } finally {
      // Resources close in reverse order; null-safe for anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

    // Returns the page, possibly empty.
    return _result
  }

  /**
   * Lists non-public, unflagged, active comments on one entity written by the person with uid
   * personUid, newest first, paged. The recipient column is not consulted, so comments addressed
   * to personUid by others are not returned.
   */
  public override fun findPrivateByEntityTypeAndUidAndPersonLive(
    entityType: Int,
    entityUid: Long,
    personUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<CommentsWithPerson> {
    // Starts empty; returned empty when no row passes.
    val _result = mutableListOf<CommentsWithPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // One connection per call, released in finally.
      _con = _db.openConnection()
      // Person.personUid = ? on the left-joined table removes comments that have no Person row as
      // well as those written by anyone else. The outer filter and paging are the same as in the
      // other list queries.
      _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND Person.personUid = ?\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    \n) AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.commentsUid \nAND rx), 0) \nAND commentsLCB != ?)) LIMIT ? OFFSET ?")
      // 1 entityType, 2 entityUid, 3 personUid, 4 to 9 clientId, 10 limit, 11 offset. Example:
      // personUid 7, limit 10, offset 0 returns at most the ten newest comments by 7 that pass the
      // clientId filter.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personUid)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, limit)
      _stmt.setInt(11, offset)
      _resultSet = _stmt.executeQuery()
      // Each row maps to one CommentsWithPerson.
      while(_resultSet.next()) {
        val _retVal = CommentsWithPerson()
          // Comment columns copied directly; NULLs follow the JDBC default values.
          _retVal.commentsUid = _resultSet.getLong("commentsUid")
          _retVal.commentsText = _resultSet.getString("commentsText")
          _retVal.commentsEntityType = _resultSet.getInt("commentsEntityType")
          _retVal.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          _retVal.commentsPublic = _resultSet.getBoolean("commentsPublic")
          _retVal.commentsStatus = _resultSet.getInt("commentsStatus")
          _retVal.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          _retVal.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          _retVal.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          _retVal.commentsInActive = _resultSet.getBoolean("commentsInActive")
          _retVal.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          _retVal.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          _retVal.commentsMCSN = _resultSet.getLong("commentsMCSN")
          _retVal.commentsLCSN = _resultSet.getLong("commentsLCSN")
          _retVal.commentsLCB = _resultSet.getInt("commentsLCB")
          _retVal.commentsLct = _resultSet.getLong("commentsLct")

          // The WHERE guarantees a non-null personUid, so this count never reaches 26 and the
          // Person is always filled.
          var _commentsPerson_nullFieldCount = 0
          // Each wasNull check must directly follow its getter.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The 26th Person column read; the threshold below is tied to this count.
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The joined Person is only filled in when at least one of its columns is not null
          if(_commentsPerson_nullFieldCount < 26) {
            // Creates the Person on the new row before it is dereferenced.
            if(_retVal.commentsPerson == null) {
              _retVal.commentsPerson = Person()
            }
            // Copies every temporary, including those that read as NULL.
            _retVal.commentsPerson!!.personUid = tmp_personUid
            _retVal.commentsPerson!!.username = tmp_username
            _retVal.commentsPerson!!.firstNames = tmp_firstNames
            _retVal.commentsPerson!!.lastName = tmp_lastName
            _retVal.commentsPerson!!.emailAddr = tmp_emailAddr
            _retVal.commentsPerson!!.phoneNum = tmp_phoneNum
            _retVal.commentsPerson!!.gender = tmp_gender
            _retVal.commentsPerson!!.active = tmp_active
            _retVal.commentsPerson!!.admin = tmp_admin
            _retVal.commentsPerson!!.personNotes = tmp_personNotes
            _retVal.commentsPerson!!.fatherName = tmp_fatherName
            _retVal.commentsPerson!!.fatherNumber = tmp_fatherNumber
            _retVal.commentsPerson!!.motherName = tmp_motherName
            _retVal.commentsPerson!!.motherNum = tmp_motherNum
            _retVal.commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            _retVal.commentsPerson!!.personAddress = tmp_personAddress
            _retVal.commentsPerson!!.personOrgId = tmp_personOrgId
            _retVal.commentsPerson!!.personGroupUid = tmp_personGroupUid
            _retVal.commentsPerson!!.personGoldoziType = tmp_personGoldoziType
            _retVal.commentsPerson!!.personWeGroupUid = tmp_personWeGroupUid
            _retVal.commentsPerson!!.personCreatedBy = tmp_personCreatedBy
            _retVal.commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _retVal.commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _retVal.commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
            _retVal.commentsPerson!!.personLct = tmp_personLct
            _retVal.commentsPerson!!.personCountry = tmp_personCountry
          }

          // Appended in database order within the page.
          _result += _retVal
      }


    } catch(_sqlEtoE: SQLException) {
      // Printed, then rethrown wrapped in a RuntimeException.
      _sqlEtoE.printStackTrace()
      throw RuntimeException(_sqlEtoE)
    } finally {
      // Closed in reverse order; null-safe for anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

    // Returns the page, possibly empty.
    return _result
  }

  /**
   * Lists non-public, unflagged, active comments on one entity that personFrom wrote or received,
   * newest first, paged. Comments whose author has no Person row are kept, with commentsPerson
   * left unset. Apart from the order of the two personFrom tests, the SQL selects the same rows as
   * findPrivateByEntityTypeAndUidAndForPersonLive2.
   */
  public override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(
    entityType: Int,
    entityUid: Long,
    personFrom: Long,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<CommentsWithPerson> {
    // Starts empty; returned empty when no row passes.
    val _result = mutableListOf<CommentsWithPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // One connection per call, released in finally.
      _con = _db.openConnection()
      // The person test is recipient = ? OR author = ?, both bound to personFrom; the outer
      // clientId filter and paging match the other list queries.
      _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsToPersonUid = ? \n         OR Comments.commentsPersonUid = ?)\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    \n) AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.commentsUid \nAND rx), 0) \nAND commentsLCB != ?)) LIMIT ? OFFSET ?")
      // 1 entityType, 2 entityUid, 3 personFrom against the recipient, 4 personFrom against the
      // author, 5 to 10 clientId, 11 limit, 12 offset. Example: personFrom 7 keeps both 7 to 9 and
      // 9 to 7, and drops 8 to 9.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personFrom)
      _stmt.setLong(4, personFrom)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, limit)
      _stmt.setInt(12, offset)
      _resultSet = _stmt.executeQuery()
      // Each row maps to one CommentsWithPerson.
      while(_resultSet.next()) {
        val _retVal = CommentsWithPerson()
          // Comment columns copied directly; NULLs follow the JDBC default values.
          _retVal.commentsUid = _resultSet.getLong("commentsUid")
          _retVal.commentsText = _resultSet.getString("commentsText")
          _retVal.commentsEntityType = _resultSet.getInt("commentsEntityType")
          _retVal.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          _retVal.commentsPublic = _resultSet.getBoolean("commentsPublic")
          _retVal.commentsStatus = _resultSet.getInt("commentsStatus")
          _retVal.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          _retVal.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          _retVal.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          _retVal.commentsInActive = _resultSet.getBoolean("commentsInActive")
          _retVal.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          _retVal.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          _retVal.commentsMCSN = _resultSet.getLong("commentsMCSN")
          _retVal.commentsLCSN = _resultSet.getLong("commentsLCSN")
          _retVal.commentsLCB = _resultSet.getInt("commentsLCB")
          _retVal.commentsLct = _resultSet.getLong("commentsLct")

          // Can reach 26 when the author has no Person row, in which case the nested Person is not
          // created.
          var _commentsPerson_nullFieldCount = 0
          // Each wasNull check must stay directly after its getter.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The 26th Person column; the threshold below must match this count.
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The joined Person is only filled in when at least one of its columns is not null
          if(_commentsPerson_nullFieldCount < 26) {
            // Creates the Person on the new row before the assertions below use it.
            if(_retVal.commentsPerson == null) {
              _retVal.commentsPerson = Person()
            }
            // Copies every temporary, including NULL ones that hold 0, false or null.
            _retVal.commentsPerson!!.personUid = tmp_personUid
            _retVal.commentsPerson!!.username = tmp_username
            _retVal.commentsPerson!!.firstNames = tmp_firstNames
            _retVal.commentsPerson!!.lastName = tmp_lastName
            _retVal.commentsPerson!!.emailAddr = tmp_emailAddr
            _retVal.commentsPerson!!.phoneNum = tmp_phoneNum
            _retVal.commentsPerson!!.gender = tmp_gender
            _retVal.commentsPerson!!.active = tmp_active
            _retVal.commentsPerson!!.admin = tmp_admin
            _retVal.commentsPerson!!.personNotes = tmp_personNotes
            _retVal.commentsPerson!!.fatherName = tmp_fatherName
            _retVal.commentsPerson!!.fatherNumber = tmp_fatherNumber
            _retVal.commentsPerson!!.motherName = tmp_motherName
            _retVal.commentsPerson!!.motherNum = tmp_motherNum
            _retVal.commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            _retVal.commentsPerson!!.personAddress = tmp_personAddress
            _retVal.commentsPerson!!.personOrgId = tmp_personOrgId
            _retVal.commentsPerson!!.personGroupUid = tmp_personGroupUid
            _retVal.commentsPerson!!.personGoldoziType = tmp_personGoldoziType
            _retVal.commentsPerson!!.personWeGroupUid = tmp_personWeGroupUid
            _retVal.commentsPerson!!.personCreatedBy = tmp_personCreatedBy
            _retVal.commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _retVal.commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _retVal.commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
            _retVal.commentsPerson!!.personLct = tmp_personLct
            _retVal.commentsPerson!!.personCountry = tmp_personCountry
          }

          // Appended in database order within the page.
          _result += _retVal
      }


    } catch(_sqlEtoE: SQLException) {
      // Printed, then rethrown wrapped in a RuntimeException.
      _sqlEtoE.printStackTrace()
      throw RuntimeException(_sqlEtoE)
    } finally {
      // Closed in reverse order; null-safe for anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

    // Returns the page, possibly empty.
    return _result
  }

  /**
   * Lists non-public, unflagged, active comments on one entity, newest first, with no paging:
   * every row that passes the clientId filter is returned. The person test reads author =
   * personFrom OR (personTo = 0 OR recipient = personFrom), so personTo only acts as a switch: 0
   * admits every private comment on the entity, and any other value limits the list to comments
   * personFrom wrote or received.
   */
  public override fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(
    entityType: Int,
    entityUid: Long,
    personFrom: Long,
    personTo: Long,
    clientId: Int
  ): List<CommentsWithPerson> {
    // Starts empty; with no paging it grows to every matching row.
    val _result = mutableListOf<CommentsWithPerson>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // One connection per call, released in finally.
      _con = _db.openConnection()
      // There is no LIMIT or OFFSET, so the result size is bounded only by the data. The inner
      // ORDER BY and the outer clientId filter are the same as in the paged queries.
      _stmt =
          _con.prepareStatement("SELECT * FROM (\n\n        SELECT Comments.*, Person.* FROM Comments\n        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n        WHERE Comments.commentsEntityType = ? \n        AND Comments.commentsEntityUid = ?\n        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n        AND (Comments.commentsPersonUid = ? \n        OR (? = 0 OR Comments.commentsToPersonUid = ?))\n        ORDER BY Comments.commentsDateTimeAdded DESC \n    \n) AS CommentsWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR commentsMCSN > COALESCE((SELECT \nMAX(csn) FROM Comments_trk  \nWHERE  clientId = ? \nAND epk = \nCommentsWithPerson.commentsUid \nAND rx), 0) \nAND commentsLCB != ?))")
      // 1 entityType, 2 entityUid, 3 personFrom for the author, 4 personTo for the zero test, 5
      // personFrom for the recipient, 6 to 11 clientId. Example: personFrom 7 with personTo 0
      // returns comments by anyone; personFrom 7 with personTo 9 returns comments by 7 or
      // addressed to 7, whether or not 9 is involved.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personFrom)
      _stmt.setLong(4, personTo)
      _stmt.setLong(5, personFrom)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      // The whole filtered result is read into memory in one pass.
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _retVal = CommentsWithPerson()
          // Comment columns copied directly; NULLs follow the JDBC default values.
          _retVal.commentsUid = _resultSet.getLong("commentsUid")
          _retVal.commentsText = _resultSet.getString("commentsText")
          _retVal.commentsEntityType = _resultSet.getInt("commentsEntityType")
          _retVal.commentsEntityUid = _resultSet.getLong("commentsEntityUid")
          _retVal.commentsPublic = _resultSet.getBoolean("commentsPublic")
          _retVal.commentsStatus = _resultSet.getInt("commentsStatus")
          _retVal.commentsPersonUid = _resultSet.getLong("commentsPersonUid")
          _retVal.commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
          _retVal.commentsFlagged = _resultSet.getBoolean("commentsFlagged")
          _retVal.commentsInActive = _resultSet.getBoolean("commentsInActive")
          _retVal.commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
          _retVal.commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
          _retVal.commentsMCSN = _resultSet.getLong("commentsMCSN")
          _retVal.commentsLCSN = _resultSet.getLong("commentsLCSN")
          _retVal.commentsLCB = _resultSet.getInt("commentsLCB")
          _retVal.commentsLct = _resultSet.getLong("commentsLct")

          // Can reach 26 when the author has no Person row, which leaves commentsPerson unset.
          var _commentsPerson_nullFieldCount = 0
          // Each wasNull check must stay directly after its getter, since it reports only the last
          // read.
          val tmp_personUid = _resultSet.getLong("personUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_username = _resultSet.getString("username")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_firstNames = _resultSet.getString("firstNames")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_lastName = _resultSet.getString("lastName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_emailAddr = _resultSet.getString("emailAddr")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_phoneNum = _resultSet.getString("phoneNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_gender = _resultSet.getInt("gender")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_active = _resultSet.getBoolean("active")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_admin = _resultSet.getBoolean("admin")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personNotes = _resultSet.getString("personNotes")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherName = _resultSet.getString("fatherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_fatherNumber = _resultSet.getString("fatherNumber")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherName = _resultSet.getString("motherName")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_motherNum = _resultSet.getString("motherNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personAddress = _resultSet.getString("personAddress")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personOrgId = _resultSet.getString("personOrgId")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          val tmp_personLct = _resultSet.getLong("personLct")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The 26th Person column; the threshold below must match this count.
          val tmp_personCountry = _resultSet.getString("personCountry")
          if(_resultSet.wasNull()) {
            ++_commentsPerson_nullFieldCount
          }

          // The joined Person is only filled in when at least one of its columns is not null
          if(_commentsPerson_nullFieldCount < 26) {
            // Creates the Person on the new row before the assertions below dereference it.
            if(_retVal.commentsPerson == null) {
              _retVal.commentsPerson = Person()
            }
            // Copies every temporary, including NULL ones that hold 0, false or null.
            _retVal.commentsPerson!!.personUid = tmp_personUid
            _retVal.commentsPerson!!.username = tmp_username
            _retVal.commentsPerson!!.firstNames = tmp_firstNames
            _retVal.commentsPerson!!.lastName = tmp_lastName
            _retVal.commentsPerson!!.emailAddr = tmp_emailAddr
            _retVal.commentsPerson!!.phoneNum = tmp_phoneNum
            _retVal.commentsPerson!!.gender = tmp_gender
            _retVal.commentsPerson!!.active = tmp_active
            _retVal.commentsPerson!!.admin = tmp_admin
            _retVal.commentsPerson!!.personNotes = tmp_personNotes
            _retVal.commentsPerson!!.fatherName = tmp_fatherName
            _retVal.commentsPerson!!.fatherNumber = tmp_fatherNumber
            _retVal.commentsPerson!!.motherName = tmp_motherName
            _retVal.commentsPerson!!.motherNum = tmp_motherNum
            _retVal.commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            _retVal.commentsPerson!!.personAddress = tmp_personAddress
            _retVal.commentsPerson!!.personOrgId = tmp_personOrgId
            _retVal.commentsPerson!!.personGroupUid = tmp_personGroupUid
            _retVal.commentsPerson!!.personGoldoziType = tmp_personGoldoziType
            _retVal.commentsPerson!!.personWeGroupUid = tmp_personWeGroupUid
            _retVal.commentsPerson!!.personCreatedBy = tmp_personCreatedBy
            _retVal.commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            _retVal.commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            _retVal.commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
            _retVal.commentsPerson!!.personLct = tmp_personLct
            _retVal.commentsPerson!!.personCountry = tmp_personCountry
          }

          // Appended in database order; without paging this is the full result.
          _result += _retVal
      }


    } catch(_sqlEtoE: SQLException) {
      // Printed, then rethrown wrapped; rows already read are discarded with the list.
      _sqlEtoE.printStackTrace()
      throw RuntimeException(_sqlEtoE)
    } finally {
      // Closed in reverse order; null-safe for anything never opened.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }

    // Returns every matching row, or an empty list when none passed.
    return _result
  }
}
