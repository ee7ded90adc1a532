/*
 * Runs fixed SQL queries over the Comments table through plain JDBC and turns each result row into
 * a Comments or CommentsWithPerson object. Every method takes the same path: open a connection
 * from the DoorDatabase, prepare one SQL string, bind parameters by position, walk the ResultSet,
 * copy the columns into new entity objects, then close the result set, statement and connection in
 * a finally block. The list queries LEFT JOIN Person on the comment author and attach a Person
 * only when at least one of its 21 columns is not NULL. Each query wraps its core select in an
 * outer filter that compares change sequence numbers with the Comments_trk or Person_trk tables
 * for the given clientId, and a clientId of 0 turns that filter off. The methods share no state
 * apart from the _db handle.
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
 * Implements the abstract CommentsDao_KtorHelperLocal queries against the database reached through
 * _db. It declares no field besides _db, so each call opens and closes its own connection and no
 * call depends on another having run first.
 */
class CommentsDao_KtorHelperLocal_JdbcKt(
        public val _db: DoorDatabase
) : CommentsDao_KtorHelperLocal() {
  /**
   * Returns the active comment whose commentsUid equals uid, or null when no row survives both the
   * inactive test and the clientId change filter. The JDBC calls block the calling thread until
   * the query is done. Only the first result row is read; any further rows are ignored.
   */
  override fun findByUidAsync(uid: Long, clientId: Int): Comments? {
    // Stays null unless the query yields a row, which is how the method reports that nothing was
    // found.
    var _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_:Comments? = null
    // Each resource is copied into a nullable holder as soon as it exists, so the finally block
    // closes exactly the resources that were opened, even when a later step throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // A new connection is opened for this single call and released in the finally block, so no
      // connection outlives the method.
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select keeps only the row with this uid whose commentsInActive, cast to an
      // integer, is 0. Because AND binds tighter than OR, the outer WHERE reads as "? = 0 OR
      // (commentsLCSN > tracked csn AND commentsLCB != ?)". The tracked csn is the largest csn in
      // Comments_trk for this clientId and this comment's uid, counting only rows where rx is
      // true; COALESCE turns the no-row case into 0, so any commentsLCSN above 0 then passes the
      // comparison.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Comments WHERE commentsUid = ?  AND CAST(commentsInActive AS INTEGER) = 0) AS Comments WHERE (( ? = 0 OR commentsLCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM Comments_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "Comments.commentsUid \n"
              + "AND rx), 0) \n"
              + "AND commentsLCB != ?))")
      _stmtToClose = _stmt
      // The bindings must follow the placeholders in the SQL text: uid first, then clientId for
      // the "? = 0" switch, for the Comments_trk clientId match, and for the commentsLCB
      // comparison.
      _stmt.setLong(1, uid)
      // Example: clientId 0 makes "0 = 0" true, so the comment comes back whatever its sequence
      // numbers are. With clientId 5, commentsLCSN 12, a tracked csn of 10 and commentsLCB 3, the
      // row passes because 12 > 10 and 3 != 5; with commentsLCB 5 it is dropped and the method
      // returns null.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      // A malformed statement or a binding that does not fit the placeholders surfaces as an
      // SQLException here or at prepareStatement, and the catch below handles it.
      val _resultSet = _stmt.executeQuery()
      // The result set is registered before any row is read, so the finally block can close it if
      // a getter throws.
      _resultSetToClose = _resultSet
      // An if rather than a loop means at most one row is mapped; when the filters remove the row,
      // the result stays null.
      if(_resultSet.next()) {
        // Columns are read by name, so the column order of SELECT * does not matter. getLong,
        // getInt and getBoolean return 0 or false for SQL NULL, so those fields never hold null
        // here.
        val tmp_commentsUid = _resultSet.getLong("commentsUid")
        // getString returns null for SQL NULL, so commentsText is the one mapped field that can be
        // null.
        val tmp_commentsText = _resultSet.getString("commentsText")
        val tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        val tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        val tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        val tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        val tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        val tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        val tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        val tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        val tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        val tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        val tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        val tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        val tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        // All columns are first read into locals and then copied into a new Comments through
        // apply, so the object is built only after every read has succeeded.
        _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_ = Comments().apply {
          commentsUid = tmp_commentsUid
          commentsText = tmp_commentsText
          commentsEntityType = tmp_commentsEntityType
          commentsEntityUid = tmp_commentsEntityUid
          commentsPublic = tmp_commentsPublic
          commentsStatus = tmp_commentsStatus
          commentsPersonUid = tmp_commentsPersonUid
          commentsToPersonUid = tmp_commentsToPersonUid
          commentsFlagged = tmp_commentsFlagged
          commentsInActive = tmp_commentsInActive
          commentsDateTimeAdded = tmp_commentsDateTimeAdded
          commentsDateTimeUpdated = tmp_commentsDateTimeUpdated
          commentsMCSN = tmp_commentsMCSN
          commentsLCSN = tmp_commentsLCSN
          commentsLCB = tmp_commentsLCB
        }
      }
    } catch(_e: SQLException) {
      // An SQLException is printed to the error stream and rethrown wrapped in an unchecked
      // RuntimeException, so callers never see the checked type. Other exceptions pass through
      // unchanged, and the finally block runs in both cases.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources are closed in the reverse order of opening: result set, then statement, then
      // connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_
  }

  /**
   * Returns one page of public comments on the entity given by entityType and entityUid, each
   * paired with its author's Person when one exists. The steps are the same open, bind, read and
   * close sequence as findByUidAsync, but every row is read and added to the list in result order.
   * When nothing matches, the result is an empty list, never null.
   */
  override
      fun findPublicByEntityTypeAndUidLive(entityType: Int, entityUid: Long, offset: Int, limit: Int,
      clientId: Int): List<CommentsWithPerson> {
    // Starts empty and is returned unchanged when the query yields no rows.
    var _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_:MutableList<CommentsWithPerson> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select LEFT JOINs Person on the comment author, keeps comments for this entity
      // that are unflagged, active and public, and orders them by commentsDateTimeAdded, newest
      // first. The outer filter has two change tests joined by OR: the Person columns against
      // Person_trk and the Comments columns against Comments_trk, so a row is kept when either its
      // person or its comment passes. LIMIT and OFFSET apply after that filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
              + "\n"
              + "        SELECT Comments.*, Person.* FROM Comments\n"
              + "        LEFT JOIN Person ON Person.personUid = Comments. commentsPersonUid \n"
              + "        WHERE Comments.commentsEntityType = ? \n"
              + "        AND Comments.commentsEntityUid = ?\n"
              + "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsPublic AS INTEGER) = 1\n"
              + "        ORDER BY Comments.commentsDateTimeAdded DESC \n"
              + "    \n"
              + ") AS CommentsWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n"
              + "MAX(csn) FROM Person_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.personUid \n"
              + "AND rx), 0) \n"
              + "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM Comments_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.commentsUid \n"
              + "AND rx), 0) \n"
              + "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // The bindings follow the placeholders: entityType and entityUid, then clientId six times
      // (the "? = 0" switch, the tracker clientId match and the last-changed-by test, first for
      // the Person branch and then for the Comments branch), then limit and offset.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      // Example of the OR: with clientId 5, a row whose person fails the Person_trk test is still
      // returned when its commentsLCSN of 8 exceeds a tracked csn of 6 and its commentsLCB is 2.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit takes index 9 and offset index 10. Example:
      // limit 20 with offset 40 skips the first 40 filtered rows and returns up to the next 20.
      _stmt.setInt(9, limit)
      _stmt.setInt(10, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row produces one CommentsWithPerson, appended in the order the database returns the
      // rows.
      while(_resultSet.next()) {
        // The comment columns are read just as in findByUidAsync; NULL in a numeric or boolean
        // column becomes 0 or false.
        val tmp_commentsUid = _resultSet.getLong("commentsUid")
        val tmp_commentsText = _resultSet.getString("commentsText")
        val tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        val tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        val tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        val tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        val tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        val tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        val tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        val tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        val tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        val tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        val tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        val tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        val tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        // Counts how many of the 21 Person columns read below are SQL NULL. A count of 21 means
        // the LEFT JOIN found no Person for this comment.
        var _commentsPerson_nullFieldCount = 0
        // wasNull has to be checked right after each getter, because it reports only on the column
        // read last; getLong alone cannot tell a stored 0 from NULL.
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        // For getInt and getBoolean the local holds 0 or false when the column is NULL, so the
        // counter is the only trace that the value was missing.
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        // This is the 21st Person column read. Adding or removing a Person column here means the
        // threshold of 21 below has to change to match, or a missing person would be attached as
        // an empty Person.
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        // Everything is set inside apply, so the comment fields and the optional person land on
        // the same new object before it is added to the list.
        _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_.add(CommentsWithPerson().apply {
          commentsUid = tmp_commentsUid
          commentsText = tmp_commentsText
          commentsEntityType = tmp_commentsEntityType
          commentsEntityUid = tmp_commentsEntityUid
          commentsPublic = tmp_commentsPublic
          commentsStatus = tmp_commentsStatus
          commentsPersonUid = tmp_commentsPersonUid
          commentsToPersonUid = tmp_commentsToPersonUid
          commentsFlagged = tmp_commentsFlagged
          commentsInActive = tmp_commentsInActive
          commentsDateTimeAdded = tmp_commentsDateTimeAdded
          commentsDateTimeUpdated = tmp_commentsDateTimeUpdated
          commentsMCSN = tmp_commentsMCSN
          commentsLCSN = tmp_commentsLCSN
          commentsLCB = tmp_commentsLCB
          // The person is only attached when the LEFT JOIN found a row
          if(_commentsPerson_nullFieldCount < 21) {
            // A Person is created only if the new object does not already hold one; either way
            // every field is then overwritten from this row.
            if(commentsPerson == null) {
              commentsPerson = Person()
            }
            // The !! operators rely on the assignment just above having made commentsPerson
            // non-null.
            commentsPerson!!.personUid = tmp_personUid
            commentsPerson!!.username = tmp_username
            commentsPerson!!.firstNames = tmp_firstNames
            commentsPerson!!.lastName = tmp_lastName
            commentsPerson!!.emailAddr = tmp_emailAddr
            commentsPerson!!.phoneNum = tmp_phoneNum
            commentsPerson!!.gender = tmp_gender
            commentsPerson!!.active = tmp_active
            commentsPerson!!.admin = tmp_admin
            commentsPerson!!.personNotes = tmp_personNotes
            commentsPerson!!.fatherName = tmp_fatherName
            commentsPerson!!.fatherNumber = tmp_fatherNumber
            commentsPerson!!.motherName = tmp_motherName
            commentsPerson!!.motherNum = tmp_motherNum
            commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            commentsPerson!!.personAddress = tmp_personAddress
            commentsPerson!!.personOrgId = tmp_personOrgId
            commentsPerson!!.personGroupUid = tmp_personGroupUid
            commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
          }
        })
      }
    } catch(_e: SQLException) {
      // Same error handling as findByUidAsync; any rows already collected are lost, because the
      // method throws instead of returning the list.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // These closes also release the connection when an exception stopped the row loop partway
      // through.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_
  }

  /**
   * Returns one page of non-public comments on the entity whose author is personUid and has a
   * Person row, each paired with that Person. Unflagged and active are required as in the public
   * query, but commentsPublic must be 0 here.
   */
  override
      fun findPrivateByEntityTypeAndUidAndForPersonLive(entityType: Int, entityUid: Long,
      personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson> {
    var _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_:MutableList<CommentsWithPerson> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Compared with the public query, this one requires commentsPublic to be 0 and adds two
      // person tests. Because the join matches Person.personUid to commentsPersonUid, the
      // "Person.personUid = ?" test keeps only comments whose author is personUid and whose Person
      // row exists. For a comment without a Person row that column is NULL, which never equals the
      // bound value, so the row is dropped.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
              + "\n"
              + "        SELECT Comments.*, Person.* FROM Comments\n"
              + "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n"
              + "        WHERE Comments.commentsEntityType = ? \n"
              + "        AND Comments.commentsEntityUid = ?\n"
              + "        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?) \n"
              + "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n"
              + "        AND Person.personUid = ?\n"
              + "        ORDER BY Comments.commentsDateTimeAdded DESC \n"
              + "    \n"
              + ") AS CommentsWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n"
              + "MAX(csn) FROM Person_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.personUid \n"
              + "AND rx), 0) \n"
              + "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM Comments_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.commentsUid \n"
              + "AND rx), 0) \n"
              + "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // personUid is bound three times, at indexes 3, 4 and 5, for the author test, the recipient
      // test and the Person.personUid test. clientId then fills indexes 6 to 11, and limit and
      // offset take 12 and 13.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personUid)
      _stmt.setLong(4, personUid)
      _stmt.setLong(5, personUid)
      // The six clientId bindings keep the same order as in the public query: the switch, tracker
      // match and last-changed-by test of the Person branch, then the same three for the Comments
      // branch.
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      // Example: limit 10 with offset 0 returns the first 10 matching rows, and offset 10 returns
      // the next 10.
      _stmt.setInt(12, limit)
      _stmt.setInt(13, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Rows arrive already filtered to the one author, so every element of the list shares the
      // same commentsPersonUid.
      while(_resultSet.next()) {
        val tmp_commentsUid = _resultSet.getLong("commentsUid")
        val tmp_commentsText = _resultSet.getString("commentsText")
        val tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        val tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        val tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        val tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        val tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        val tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        val tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        val tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        val tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        val tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        val tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        val tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        val tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        // Counts the NULL Person columns as in the public query.
        var _commentsPerson_nullFieldCount = 0
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_.add(CommentsWithPerson().apply {
          commentsUid = tmp_commentsUid
          commentsText = tmp_commentsText
          commentsEntityType = tmp_commentsEntityType
          commentsEntityUid = tmp_commentsEntityUid
          commentsPublic = tmp_commentsPublic
          commentsStatus = tmp_commentsStatus
          commentsPersonUid = tmp_commentsPersonUid
          commentsToPersonUid = tmp_commentsToPersonUid
          commentsFlagged = tmp_commentsFlagged
          commentsInActive = tmp_commentsInActive
          commentsDateTimeAdded = tmp_commentsDateTimeAdded
          commentsDateTimeUpdated = tmp_commentsDateTimeUpdated
          commentsMCSN = tmp_commentsMCSN
          commentsLCSN = tmp_commentsLCSN
          commentsLCB = tmp_commentsLCB
          // The person is only attached when the LEFT JOIN found a row
          if(_commentsPerson_nullFieldCount < 21) {
            if(commentsPerson == null) {
              commentsPerson = Person()
            }
            commentsPerson!!.personUid = tmp_personUid
            commentsPerson!!.username = tmp_username
            commentsPerson!!.firstNames = tmp_firstNames
            commentsPerson!!.lastName = tmp_lastName
            commentsPerson!!.emailAddr = tmp_emailAddr
            commentsPerson!!.phoneNum = tmp_phoneNum
            commentsPerson!!.gender = tmp_gender
            commentsPerson!!.active = tmp_active
            commentsPerson!!.admin = tmp_admin
            commentsPerson!!.personNotes = tmp_personNotes
            commentsPerson!!.fatherName = tmp_fatherName
            commentsPerson!!.fatherNumber = tmp_fatherNumber
            commentsPerson!!.motherName = tmp_motherName
            commentsPerson!!.motherNum = tmp_motherNum
            commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            commentsPerson!!.personAddress = tmp_personAddress
            commentsPerson!!.personOrgId = tmp_personOrgId
            commentsPerson!!.personGroupUid = tmp_personGroupUid
            commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
          }
        })
      }
    } catch(_e: SQLException) {
      // An SQLException is printed and rethrown wrapped, as in the other methods, so the caller
      // gets no partial page.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing happens whether the loop finished or threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_
  }

  /**
   * Returns one page of non-public comments on the entity that personUid either wrote or received.
   * There is no Person.personUid test, so comments addressed to personUid by others are included,
   * and comments whose author has no Person row still come back without a Person attached.
   */
  override
      fun findPrivateByEntityTypeAndUidAndForPersonLive2(entityType: Int, entityUid: Long,
      personUid: Long, offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson> {
    var _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_:MutableList<CommentsWithPerson> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The author-or-recipient test is the only person filter here. The LEFT JOIN keeps a comment
      // even when no Person row matches commentsPersonUid; the person columns are then NULL.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
              + "\n"
              + "        SELECT Comments.*, Person.* FROM Comments\n"
              + "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n"
              + "        WHERE Comments.commentsEntityType = ? \n"
              + "        AND Comments.commentsEntityUid = ?\n"
              + "        AND (Comments.commentsPersonUid = ? OR Comments.commentsToPersonUid = ?)  \n"
              + "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n"
              + "        ORDER BY Comments.commentsDateTimeAdded DESC \n"
              + "    \n"
              + ") AS CommentsWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n"
              + "MAX(csn) FROM Person_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.personUid \n"
              + "AND rx), 0) \n"
              + "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM Comments_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.commentsUid \n"
              + "AND rx), 0) \n"
              + "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // personUid fills only indexes 3 and 4, for the author and recipient tests, so clientId
      // moves to indexes 5 to 10 and limit and offset to 11 and 12, one earlier than in
      // findPrivateByEntityTypeAndUidAndForPersonLive.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      // Example: with personUid 7, a comment from 3 to 7 and a comment from 7 to 3 both match,
      // while a comment from 3 to 4 does not.
      _stmt.setLong(3, personUid)
      _stmt.setLong(4, personUid)
      // clientId again fills the six change-filter placeholders, Person branch first and then
      // Comments branch.
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      // limit before offset, matching LIMIT ? OFFSET ? in the SQL text.
      _stmt.setInt(11, limit)
      _stmt.setInt(12, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each matching row becomes one CommentsWithPerson, whether or not its author has a Person
      // row.
      while(_resultSet.next()) {
        val tmp_commentsUid = _resultSet.getLong("commentsUid")
        val tmp_commentsText = _resultSet.getString("commentsText")
        val tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        val tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        val tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        val tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        val tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        val tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        val tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        val tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        val tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        val tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        val tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        val tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        val tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        // The count can reach 21 here, when the comment's author has no Person row.
        var _commentsPerson_nullFieldCount = 0
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_.add(CommentsWithPerson().apply {
          commentsUid = tmp_commentsUid
          commentsText = tmp_commentsText
          commentsEntityType = tmp_commentsEntityType
          commentsEntityUid = tmp_commentsEntityUid
          commentsPublic = tmp_commentsPublic
          commentsStatus = tmp_commentsStatus
          commentsPersonUid = tmp_commentsPersonUid
          commentsToPersonUid = tmp_commentsToPersonUid
          commentsFlagged = tmp_commentsFlagged
          commentsInActive = tmp_commentsInActive
          commentsDateTimeAdded = tmp_commentsDateTimeAdded
          commentsDateTimeUpdated = tmp_commentsDateTimeUpdated
          commentsMCSN = tmp_commentsMCSN
          commentsLCSN = tmp_commentsLCSN
          commentsLCB = tmp_commentsLCB
          // The person is only attached when the LEFT JOIN found a row
          if(_commentsPerson_nullFieldCount < 21) {
            if(commentsPerson == null) {
              commentsPerson = Person()
            }
            commentsPerson!!.personUid = tmp_personUid
            commentsPerson!!.username = tmp_username
            commentsPerson!!.firstNames = tmp_firstNames
            commentsPerson!!.lastName = tmp_lastName
            commentsPerson!!.emailAddr = tmp_emailAddr
            commentsPerson!!.phoneNum = tmp_phoneNum
            commentsPerson!!.gender = tmp_gender
            commentsPerson!!.active = tmp_active
            commentsPerson!!.admin = tmp_admin
            commentsPerson!!.personNotes = tmp_personNotes
            commentsPerson!!.fatherName = tmp_fatherName
            commentsPerson!!.fatherNumber = tmp_fatherNumber
            commentsPerson!!.motherName = tmp_motherName
            commentsPerson!!.motherNum = tmp_motherNum
            commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            commentsPerson!!.personAddress = tmp_personAddress
            commentsPerson!!.personOrgId = tmp_personOrgId
            commentsPerson!!.personGroupUid = tmp_personGroupUid
            commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
          }
        })
      }
    } catch(_e: SQLException) {
      // Same wrap-and-rethrow as the other queries.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Result set, statement and connection are released in that order on every path.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_
  }

  /**
   * Returns one page of non-public comments on the entity whose author is personUid and has a
   * Person row, each paired with that Person. It has no author-or-recipient test, so personUid is
   * bound only once.
   */
  override
      fun findPrivateByEntityTypeAndUidAndPersonLive(entityType: Int, entityUid: Long, personUid: Long,
      offset: Int, limit: Int, clientId: Int): List<CommentsWithPerson> {
    var _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_:MutableList<CommentsWithPerson> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The Person.personUid test in the inner WHERE turns the LEFT JOIN into a match on the
      // author: only comments whose commentsPersonUid equals personUid and whose Person row exists
      // survive. Comments that personUid received from others are not returned.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
              + "\n"
              + "        SELECT Comments.*, Person.* FROM Comments\n"
              + "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n"
              + "        WHERE Comments.commentsEntityType = ? \n"
              + "        AND Comments.commentsEntityUid = ?\n"
              + "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n"
              + "        AND Person.personUid = ?\n"
              + "        ORDER BY Comments.commentsDateTimeAdded DESC \n"
              + "    \n"
              + ") AS CommentsWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n"
              + "MAX(csn) FROM Person_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.personUid \n"
              + "AND rx), 0) \n"
              + "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM Comments_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.commentsUid \n"
              + "AND rx), 0) \n"
              + "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Indexes: 1 entityType, 2 entityUid, 3 personUid, 4 to 9 clientId, 10 limit, 11 offset.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personUid)
      // Example for the Person branch: with clientId 5, a personLocalChangeSeqNum of 30, a
      // Person_trk csn of 25 for this client and person, and a personLastChangedBy of 2, the row
      // passes because 30 > 25 and 2 != 5, whatever the comment's own sequence numbers are.
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      // LIMIT ? OFFSET ? sets the order here too: limit first, offset second.
      _stmt.setInt(10, limit)
      _stmt.setInt(11, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // All rows have the same author, so each attached Person carries the same personUid.
      while(_resultSet.next()) {
        val tmp_commentsUid = _resultSet.getLong("commentsUid")
        val tmp_commentsText = _resultSet.getString("commentsText")
        val tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        val tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        val tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        val tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        val tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        val tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        val tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        val tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        val tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        val tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        val tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        val tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        val tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        // The Person.personUid filter means personUid is read as non-null on every row.
        var _commentsPerson_nullFieldCount = 0
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_.add(CommentsWithPerson().apply {
          commentsUid = tmp_commentsUid
          commentsText = tmp_commentsText
          commentsEntityType = tmp_commentsEntityType
          commentsEntityUid = tmp_commentsEntityUid
          commentsPublic = tmp_commentsPublic
          commentsStatus = tmp_commentsStatus
          commentsPersonUid = tmp_commentsPersonUid
          commentsToPersonUid = tmp_commentsToPersonUid
          commentsFlagged = tmp_commentsFlagged
          commentsInActive = tmp_commentsInActive
          commentsDateTimeAdded = tmp_commentsDateTimeAdded
          commentsDateTimeUpdated = tmp_commentsDateTimeUpdated
          commentsMCSN = tmp_commentsMCSN
          commentsLCSN = tmp_commentsLCSN
          commentsLCB = tmp_commentsLCB
          // The person is only attached when the LEFT JOIN found a row
          if(_commentsPerson_nullFieldCount < 21) {
            if(commentsPerson == null) {
              commentsPerson = Person()
            }
            commentsPerson!!.personUid = tmp_personUid
            commentsPerson!!.username = tmp_username
            commentsPerson!!.firstNames = tmp_firstNames
            commentsPerson!!.lastName = tmp_lastName
            commentsPerson!!.emailAddr = tmp_emailAddr
            commentsPerson!!.phoneNum = tmp_phoneNum
            commentsPerson!!.gender = tmp_gender
            commentsPerson!!.active = tmp_active
            commentsPerson!!.admin = tmp_admin
            commentsPerson!!.personNotes = tmp_personNotes
            commentsPerson!!.fatherName = tmp_fatherName
            commentsPerson!!.fatherNumber = tmp_fatherNumber
            commentsPerson!!.motherName = tmp_motherName
            commentsPerson!!.motherNum = tmp_motherNum
            commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            commentsPerson!!.personAddress = tmp_personAddress
            commentsPerson!!.personOrgId = tmp_personOrgId
            commentsPerson!!.personGroupUid = tmp_personGroupUid
            commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
          }
        })
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and wrapped in a RuntimeException before it leaves the method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing follows the same reverse order as in the other methods.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_
  }

  /**
   * Returns one page of non-public comments on the entity that personFrom either wrote or
   * received, with the author's Person when one exists. The filter matches
   * findPrivateByEntityTypeAndUidAndForPersonLive2 with the two tests in the other order, and the
   * binding layout is the same.
   */
  override
      fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToLive(entityType: Int,
      entityUid: Long, personFrom: Long, offset: Int, limit: Int, clientId: Int):
      List<CommentsWithPerson> {
    var _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_:MutableList<CommentsWithPerson> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // commentsToPersonUid is tested before commentsPersonUid, so the first person placeholder
      // belongs to the recipient test. Both take personFrom, so this order does not change which
      // rows match.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
              + "\n"
              + "        SELECT Comments.*, Person.* FROM Comments\n"
              + "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n"
              + "        WHERE Comments.commentsEntityType = ? \n"
              + "        AND Comments.commentsEntityUid = ?\n"
              + "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n"
              + "        AND (Comments.commentsToPersonUid = ? \n"
              + "         OR Comments.commentsPersonUid = ?)\n"
              + "        ORDER BY Comments.commentsDateTimeAdded DESC \n"
              + "    \n"
              + ") AS CommentsWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n"
              + "MAX(csn) FROM Person_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.personUid \n"
              + "AND rx), 0) \n"
              + "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM Comments_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.commentsUid \n"
              + "AND rx), 0) \n"
              + "AND commentsLCB != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      // personFrom is bound twice, once for each side of the OR. Example: with personFrom 4,
      // comments from 4 and comments to 4 both match.
      _stmt.setLong(3, personFrom)
      _stmt.setLong(4, personFrom)
      // clientId fills indexes 5 to 10 for the two change-filter branches.
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      // limit takes index 11 and offset index 12, following the order in the SQL text.
      _stmt.setInt(11, limit)
      _stmt.setInt(12, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Comments whose author has no Person row are kept by the LEFT JOIN and appear in the list
      // without a Person.
      while(_resultSet.next()) {
        val tmp_commentsUid = _resultSet.getLong("commentsUid")
        val tmp_commentsText = _resultSet.getString("commentsText")
        val tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        val tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        val tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        val tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        val tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        val tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        val tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        val tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        val tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        val tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        val tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        val tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        val tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        // As in findPrivateByEntityTypeAndUidAndForPersonLive2, the count reaches 21 only when the
        // author has no Person row.
        var _commentsPerson_nullFieldCount = 0
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_.add(CommentsWithPerson().apply {
          commentsUid = tmp_commentsUid
          commentsText = tmp_commentsText
          commentsEntityType = tmp_commentsEntityType
          commentsEntityUid = tmp_commentsEntityUid
          commentsPublic = tmp_commentsPublic
          commentsStatus = tmp_commentsStatus
          commentsPersonUid = tmp_commentsPersonUid
          commentsToPersonUid = tmp_commentsToPersonUid
          commentsFlagged = tmp_commentsFlagged
          commentsInActive = tmp_commentsInActive
          commentsDateTimeAdded = tmp_commentsDateTimeAdded
          commentsDateTimeUpdated = tmp_commentsDateTimeUpdated
          commentsMCSN = tmp_commentsMCSN
          commentsLCSN = tmp_commentsLCSN
          commentsLCB = tmp_commentsLCB
          // The person is only attached when the LEFT JOIN found a row
          if(_commentsPerson_nullFieldCount < 21) {
            if(commentsPerson == null) {
              commentsPerson = Person()
            }
            commentsPerson!!.personUid = tmp_personUid
            commentsPerson!!.username = tmp_username
            commentsPerson!!.firstNames = tmp_firstNames
            commentsPerson!!.lastName = tmp_lastName
            commentsPerson!!.emailAddr = tmp_emailAddr
            commentsPerson!!.phoneNum = tmp_phoneNum
            commentsPerson!!.gender = tmp_gender
            commentsPerson!!.active = tmp_active
            commentsPerson!!.admin = tmp_admin
            commentsPerson!!.personNotes = tmp_personNotes
            commentsPerson!!.fatherName = tmp_fatherName
            commentsPerson!!.fatherNumber = tmp_fatherNumber
            commentsPerson!!.motherName = tmp_motherName
            commentsPerson!!.motherNum = tmp_motherNum
            commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            commentsPerson!!.personAddress = tmp_personAddress
            commentsPerson!!.personOrgId = tmp_personOrgId
            commentsPerson!!.personGroupUid = tmp_personGroupUid
            commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
          }
        })
      }
    } catch(_e: SQLException) {
      // The usual wrap-and-rethrow; the finally block still closes the resources.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // An empty list comes back when no comment on the entity passes the filters.
    return _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_
  }

  /**
   * Returns every non-public comment on the entity that passes the person test, with no paging, so
   * the whole result is loaded into memory at once. personTo is only compared with 0; personFrom
   * is used for both the author and the recipient tests.
   */
  override
      fun findPrivateCommentsByEntityTypeAndUidAndPersonAndPersonToTest(entityType: Int,
      entityUid: Long, personFrom: Long, personTo: Long, clientId: Int):
      List<CommentsWithPerson> {
    var _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_:MutableList<CommentsWithPerson> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The person test reads "commentsPersonUid = personFrom OR (personTo = 0 OR
      // commentsToPersonUid = personFrom)". Example: with personTo 0, every private, unflagged,
      // active comment on the entity matches. With personFrom 7 and personTo 9, a comment from 7
      // or to 7 matches, and a comment from 9 to 3 does not. There is no LIMIT or OFFSET, so the
      // outer change filter is the last step.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"
              + "\n"
              + "        SELECT Comments.*, Person.* FROM Comments\n"
              + "        LEFT JOIN Person ON Person.personUid = Comments.commentsPersonUid \n"
              + "        WHERE Comments.commentsEntityType = ? \n"
              + "        AND Comments.commentsEntityUid = ?\n"
              + "        AND CAST(Comments.commentsFlagged AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsInActive AS INTEGER) = 0\n"
              + "        AND CAST(Comments.commentsPublic AS INTEGER) = 0\n"
              + "        AND (Comments.commentsPersonUid = ? \n"
              + "        OR (? = 0 OR Comments.commentsToPersonUid = ?))\n"
              + "        ORDER BY Comments.commentsDateTimeAdded DESC \n"
              + "    \n"
              + ") AS CommentsWithPerson WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \n"
              + "MAX(csn) FROM Person_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.personUid \n"
              + "AND rx), 0) \n"
              + "AND personLastChangedBy != ?) OR ( ? = 0 OR commentsLCSN > COALESCE((SELECT \n"
              + "MAX(csn) FROM Comments_trk  \n"
              + "WHERE  clientId = ? \n"
              + "AND epk = \n"
              + "CommentsWithPerson.commentsUid \n"
              + "AND rx), 0) \n"
              + "AND commentsLCB != ?))")
      _stmtToClose = _stmt
      // Indexes: 1 entityType, 2 entityUid, 3 personFrom for the author, 4 personTo for the zero
      // switch, 5 personFrom for the recipient, then clientId at 6 to 11. The SQL has no limit or
      // offset placeholders.
      _stmt.setInt(1, entityType)
      _stmt.setLong(2, entityUid)
      _stmt.setLong(3, personFrom)
      // personTo is bound with setLong and compared with 0 in SQL, so any non-zero value has the
      // same effect.
      _stmt.setLong(4, personTo)
      _stmt.setLong(5, personFrom)
      // The six clientId bindings follow the same Person-branch-then-Comments-branch order as the
      // paged queries.
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      // All matching rows are read in one pass, so an entity with many comments yields an equally
      // large list.
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes one CommentsWithPerson, in the order the database returns them.
      while(_resultSet.next()) {
        val tmp_commentsUid = _resultSet.getLong("commentsUid")
        val tmp_commentsText = _resultSet.getString("commentsText")
        val tmp_commentsEntityType = _resultSet.getInt("commentsEntityType")
        val tmp_commentsEntityUid = _resultSet.getLong("commentsEntityUid")
        val tmp_commentsPublic = _resultSet.getBoolean("commentsPublic")
        val tmp_commentsStatus = _resultSet.getInt("commentsStatus")
        val tmp_commentsPersonUid = _resultSet.getLong("commentsPersonUid")
        val tmp_commentsToPersonUid = _resultSet.getLong("commentsToPersonUid")
        val tmp_commentsFlagged = _resultSet.getBoolean("commentsFlagged")
        val tmp_commentsInActive = _resultSet.getBoolean("commentsInActive")
        val tmp_commentsDateTimeAdded = _resultSet.getLong("commentsDateTimeAdded")
        val tmp_commentsDateTimeUpdated = _resultSet.getLong("commentsDateTimeUpdated")
        val tmp_commentsMCSN = _resultSet.getLong("commentsMCSN")
        val tmp_commentsLCSN = _resultSet.getLong("commentsLCSN")
        val tmp_commentsLCB = _resultSet.getInt("commentsLCB")
        // The count reaches 21 only for a comment whose author has no Person row, which the LEFT
        // JOIN keeps here.
        var _commentsPerson_nullFieldCount = 0
        val tmp_personUid = _resultSet.getLong("personUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_username = _resultSet.getString("username")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_firstNames = _resultSet.getString("firstNames")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_lastName = _resultSet.getString("lastName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_gender = _resultSet.getInt("gender")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_active = _resultSet.getBoolean("active")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_admin = _resultSet.getBoolean("admin")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personNotes = _resultSet.getString("personNotes")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherName = _resultSet.getString("fatherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherName = _resultSet.getString("motherName")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_motherNum = _resultSet.getString("motherNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personAddress = _resultSet.getString("personAddress")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        if(_resultSet.wasNull()) {
          _commentsPerson_nullFieldCount++
        }
        _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_.add(CommentsWithPerson().apply {
          commentsUid = tmp_commentsUid
          commentsText = tmp_commentsText
          commentsEntityType = tmp_commentsEntityType
          commentsEntityUid = tmp_commentsEntityUid
          commentsPublic = tmp_commentsPublic
          commentsStatus = tmp_commentsStatus
          commentsPersonUid = tmp_commentsPersonUid
          commentsToPersonUid = tmp_commentsToPersonUid
          commentsFlagged = tmp_commentsFlagged
          commentsInActive = tmp_commentsInActive
          commentsDateTimeAdded = tmp_commentsDateTimeAdded
          commentsDateTimeUpdated = tmp_commentsDateTimeUpdated
          commentsMCSN = tmp_commentsMCSN
          commentsLCSN = tmp_commentsLCSN
          commentsLCB = tmp_commentsLCB
          // The person is only attached when the LEFT JOIN found a row
          if(_commentsPerson_nullFieldCount < 21) {
            if(commentsPerson == null) {
              commentsPerson = Person()
            }
            commentsPerson!!.personUid = tmp_personUid
            commentsPerson!!.username = tmp_username
            commentsPerson!!.firstNames = tmp_firstNames
            commentsPerson!!.lastName = tmp_lastName
            commentsPerson!!.emailAddr = tmp_emailAddr
            commentsPerson!!.phoneNum = tmp_phoneNum
            commentsPerson!!.gender = tmp_gender
            commentsPerson!!.active = tmp_active
            commentsPerson!!.admin = tmp_admin
            commentsPerson!!.personNotes = tmp_personNotes
            commentsPerson!!.fatherName = tmp_fatherName
            commentsPerson!!.fatherNumber = tmp_fatherNumber
            commentsPerson!!.motherName = tmp_motherName
            commentsPerson!!.motherNum = tmp_motherNum
            commentsPerson!!.dateOfBirth = tmp_dateOfBirth
            commentsPerson!!.personAddress = tmp_personAddress
            commentsPerson!!.personOrgId = tmp_personOrgId
            commentsPerson!!.personGroupUid = tmp_personGroupUid
            commentsPerson!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
            commentsPerson!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
            commentsPerson!!.personLastChangedBy = tmp_personLastChangedBy
          }
        })
      }
    } catch(_e: SQLException) {
      // The SQLException is printed and wrapped in a RuntimeException, as in every query here.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // The three resources are closed in reverse order of opening on both the normal and the
      // exception path.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list is empty, never null, when nothing matches.
    return _result_commentsUid_commentsText_commentsEntityType_commentsEntityUid_commentsPublic_commentsStatus_commentsPersonUid_commentsToPersonUid_commentsFlagged_commentsInActive_commentsDateTimeAdded_commentsDateTimeUpdated_commentsMCSN_commentsLCSN_commentsLCB_commentsPerson_nullFieldCount_
  }
}
