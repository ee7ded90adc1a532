/*
 * Reads and writes ClazzWork rows over JDBC for the ClazzWorkDao contract. Reads made once go
 * through _query, which opens a connection per call, binds parameters in placeholder order and
 * closes everything after the row reader has run. Paged reads go through _pagedQuery, which hands
 * the SQL, the parameters and the tables it reads to a DoorDataSourceJdbc factory. Rows become
 * entities through the ResultSet extension readers, which nest: readClazzWork fills the base
 * columns into any ClazzWork subtype, and the others add joined or computed columns on top.
 * Inserts go through _insertAdapterClazzWork_ and updates through _update, which keep one column
 * order.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ClazzEnrolmentWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazzWorkProgress
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkWithMetrics
import com.mineza.lib.db.entities.ClazzWorkWithSubmission
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithClazzWorkAndSubmission
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of ClazzWorkDao. Each query runs the query that ClazzWorkDao_KtorHelperMaster
 * wraps for the member of the same name (its sync clause left off), on a connection of its own
 * from _db; each write tells _db that ClazzWork changed. Where a member takes a currentTime, the
 * given query reads none.
 */
class ClazzWorkDao_JdbcKt(
  public val _db: DoorDatabase
) : ClazzWorkDao() {

  /**
   * The column list in makeSql and the 17 bind indices in bindPreparedStmtToEntity follow the same
   * order. Adding a column means changing both, and keeping _update's SET list in step.
   */
  public val _insertAdapterClazzWork_: EntityInsertionAdapter<ClazzWork> =
      object : EntityInsertionAdapter<ClazzWork>(_db.jdbcDbType) {
    // Builds the INSERT text anew on each call from the database type; only the uid placeholder
    // and the optional RETURNING clause vary.
    public override fun makeSql(returnsId: Boolean): String {
      val _sqlBuilder = StringBuilder()
      _sqlBuilder.append("INSERT INTO ClazzWork (clazzWorkUid, clazzWorkCreatorPersonUid, clazzWorkClazzUid, clazzWorkTitle, clazzWorkCreatedDate, clazzWorkStartDateTime, clazzWorkStartTime, clazzWorkDueTime, clazzWorkDueDateTime, clazzWorkSubmissionType, clazzWorkCommentsEnabled, clazzWorkMaximumScore, clazzWorkInstructions, clazzWorkActive, clazzWorkLocalChangeSeqNum, clazzWorkMasterChangeSeqNum, clazzWorkLastChangedBy) VALUES (")
      // On PostgreSQL a null uid is filled from the table's sequence
      when(_db.jdbcDbType) {
        DoorDbType.POSTGRES -> _sqlBuilder.append("COALESCE(?,nextval('ClazzWork_clazzWorkUid_seq'))")
        else -> _sqlBuilder.append("?")
      }
      // Sixteen more placeholders follow the uid one, 17 in all, one for each column named above.
      _sqlBuilder.append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
      // Example: PostgreSQL with returnsId true ends the text with RETURNING clazzWorkUid, so the
      // key comes back from the statement; with returnsId false or any other database type nothing
      // is appended.
      _sqlBuilder.append(if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId)
          " RETURNING clazzWorkUid " else "")
      return _sqlBuilder.toString()
    }

    // Index 1 is the uid and 2 through 17 are the other columns in makeSql's declared order; a
    // shift here would put values into the wrong columns.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ClazzWork) {
      // A uid of 0 is bound as NULL: the database gives the row its key
      if(entity.clazzWorkUid == 0L) {
        // Example: a new ClazzWork with clazzWorkUid 0 binds NULL, so on PostgreSQL COALESCE takes
        // the next value of ClazzWork_clazzWorkUid_seq; a nonzero uid such as 42 is inserted as
        // given.
        stmt.setObject(1, null)
      } else {
        stmt.setLong(1, entity.clazzWorkUid)
      }
      stmt.setLong(2, entity.clazzWorkCreatorPersonUid)
      stmt.setLong(3, entity.clazzWorkClazzUid)
      stmt.setString(4, entity.clazzWorkTitle)
      stmt.setLong(5, entity.clazzWorkCreatedDate)
      stmt.setLong(6, entity.clazzWorkStartDateTime)
      stmt.setLong(7, entity.clazzWorkStartTime)
      stmt.setLong(8, entity.clazzWorkDueTime)
      stmt.setLong(9, entity.clazzWorkDueDateTime)
      stmt.setInt(10, entity.clazzWorkSubmissionType)
      stmt.setBoolean(11, entity.clazzWorkCommentsEnabled)
      stmt.setInt(12, entity.clazzWorkMaximumScore)
      stmt.setString(13, entity.clazzWorkInstructions)
      stmt.setBoolean(14, entity.clazzWorkActive)
      stmt.setLong(15, entity.clazzWorkLocalChangeSeqNum)
      stmt.setLong(16, entity.clazzWorkMasterChangeSeqNum)
      stmt.setInt(17, entity.clazzWorkLastChangedBy)
    }
  }

  /**
   * Runs [sql] with [params] bound in order (null as SQL NULL) and hands the result set to
   * [readRows]; an SQLException is printed and rethrown unchecked.
   */
  private fun <R> _query(sql: String, params: List<Any?>, readRows: (ResultSet) -> R): R {
    // Each resource is recorded as soon as it opens, so the finally block closes just the ones
    // that opened even when a later step throws; a failing prepareStatement, for example, leaves
    // only _conToClose set.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(sql)
      _stmtToClose = _stmt
      // JDBC parameters are 1-based, hence _index + 1: the first list element fills the first ? in
      // the text, so list order must follow placeholder order.
      params.forEachIndexed { _index, _param -> _stmt.setObject(_index + 1, _param) }
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // readRows runs while the result set is open and must read all it needs before returning,
      // since the finally block closes the set, the statement and the connection right after;
      // returning the ResultSet itself would hand back a closed one.
      return readRows(_resultSet)
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The SQLException stays reachable as the cause of the thrown RuntimeException.
      throw RuntimeException(_e)
    } finally {
      // Closing runs in the reverse order of opening: result set, statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * A paging factory over [sql] (ending in LIMIT ? OFFSET ?), invalidated by a write to [tables].
   */
  private fun <V : Any> _pagedQuery(sql: String, params: List<Any?>, tables: List<String>,
      readRow: (ResultSet) -> V): DataSource.Factory<Int, V> {
    // tables must name every table the SQL reads; a table left out can change without the factory
    // learning of it, which leaves stale pages.
    return object : DoorDataSourceJdbc.Factory<Int, V>(_db, tables) {
      /**
       * limit and offset go in the third element, apart from params, to fill the last two
       * placeholders, LIMIT ? OFFSET ?; params must therefore fill exactly the placeholders before
       * them.
       */
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        // A null parameter is bound as SQL NULL, as the other queries bind it
        @Suppress("UNCHECKED_CAST")
        return Triple(sql, params as List<Any>, listOf(limit, offset))
      }

      /**
       * Reads every row of the page in result order through readRow; an empty page gives an empty
       * list.
       */
      protected override fun makeObjectList(resultSet: ResultSet): List<V> {
        val _liveResult = mutableListOf<V>()
        while(resultSet.next()) {
          _liveResult.add(readRow(resultSet))
        }
        return _liveResult
      }
    }
  }

  /**
   * Null both when no row has the uid and when the row exists with clazzWorkActive false; only the
   * first row is read.
   */
  public override suspend fun findByUidAsync(clazzWorkUid: Long): ClazzWork? {
    return _query("""SELECT * FROM ClazzWork WHERE ClazzWork.clazzWorkUid = ? AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1""", listOf(clazzWorkUid)) {
      if(it.next()) it.readClazzWork(ClazzWork()) else null
    }
  }

  /**
   * Returns the number of rows changed: 0 when no row has the entity's uid.
   */
  public override suspend fun updateAsync(entity: ClazzWork): Int {
    // handleTableChanged runs only after _update returns; when _update throws, no change is
    // reported and the exception reaches the caller.
    val _result = _update(listOf(entity))
    _db.handleTableChanged(listOf("ClazzWork"))
    return _result
  }

  /**
   * The class work with the most recently started submission that personUid made through an active
   * membership of its class; the submission is null when there is none.
   */
  public override suspend fun findWithSubmissionByUidAndPerson(uid: Long, personUid: Long): ClazzWorkWithSubmission? {
    // Parameters follow placeholder order: personUid fills the ClazzMember join and uid fills the
    // WHERE. Both joins are LEFT, so the work row comes back even when the person has no active
    // membership or no submission, and the work is matched by uid alone, whatever its active flag.
    return _query("""

        SELECT ClazzWork.*, ClazzWorkSubmission.* FROM ClazzWork 
        LEFT JOIN ClazzMember ON ClazzMember.clazzMemberPersonUid = ?
            AND ClazzMember.clazzMemberClazzUid = ClazzWork.clazzWorkClazzUid 
            AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1
        LEFT JOIN ClazzWorkSubmission ON 
            ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid
             AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
        WHERE ClazzWork.clazzWorkUid = ? 
        ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1
    
""", listOf(personUid, uid)) {
      // Null only when no ClazzWork has the uid; otherwise one row carries both the work and,
      // through readClazzWorkSubmissionOrNull, the submission or null.
      if(it.next()) {
        // The work's columns fill the ClazzWorkWithSubmission itself, which readClazzWork's
        // ClazzWork type bound accepts.
        it.readClazzWork(ClazzWorkWithSubmission()).also { _entity ->
          _entity.clazzWorkSubmission = it.readClazzWorkSubmissionOrNull()
        }
      } else null
    }
  }

  /**
   * The active class work of a class whose title is LIKE searchText, with its counts; work not
   * started before today is left out unless role is 1001. sortOrder 1/3 sorts by due/start date
   * ascending, 2/4 descending, 5/6 by title.
   */
  public override fun findWithMetricsByClazzUidLive(clazzUid: Long, role: Int, today: Long,
      sortOrder: Int, searchText: String?): DataSource.Factory<Int, ClazzWorkWithMetrics> {
    // Eight parameters in placeholder order: clazzUid, role, today, searchText, then sortOrder
    // four times, one for each CASE(?). Example: with role 1000 and today 500, work starting at
    // 600 is dropped, while role 1001 keeps it. With sortOrder 2 the first CASE is 0 for every
    // row, so the second, due date descending, decides the order, and the last two stay constant.
    // A null searchText makes LIKE yield NULL and match no row; wildcards such as % must already
    // be in the text.
    return _pagedQuery("""

            SELECT ClazzWork.*, 
            
            (
                SELECT COUNT(*) FROM ClazzMember WHERE ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE 
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(*) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
             0 as firstContentEntryUid,
             Clazz.clazzTimeZone as clazzTimeZone 
             FROM ClazzWork 
             LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
             WHERE clazzWorkClazzUid = ?
             AND (? = 1001 OR clazzWorkStartDateTime < ?)
            AND CAST(clazzWorkActive as INTEGER) = 1 
            AND ClazzWork.clazzWorkTitle LIKE ? 
            ORDER BY CASE(?)
                WHEN 1 THEN ClazzWork.clazzWorkDueDateTime
                WHEN 3 THEN ClazzWork.clazzWorkStartDateTime
                ELSE 0
            END ASC,
            CASE(?)
                WHEN 2 THEN ClazzWork.clazzWorkDueDateTime
                WHEN 4 THEN ClazzWork.clazzWorkStartDateTime
                ELSE 0
            END DESC,
            CASE(?)
                WHEN 5 THEN ClazzWork.clazzWorkTitle
                ELSE ''
            END ASC,
            CASE(?)
                WHEN 6 THEN ClazzWork.clazzWorkTitle
                ELSE ''
            END DESC
        
 LIMIT ? OFFSET ?""",
        listOf(clazzUid, role, today, searchText, sortOrder, sortOrder, sortOrder, sortOrder),
        listOf("ClazzWork", "Clazz", "ClazzMember", "ClazzWorkSubmission")) { it.readClazzWorkWithMetrics() }
  }

  /**
   * Binds one parameter, clazzWorkUid. Submitted and marked counts use COUNT(DISTINCT member uid):
   * if member A has two submissions, one of them marked, and member B has one unmarked,
   * submittedStudents is 2 and markedStudents is 1.
   */
  public override suspend fun findClazzWorkWithMetricsByClazzWorkUidAsync(clazzWorkUid: Long,
      currentTime: Long): ClazzWorkWithMetrics? {
    // The LEFT JOIN to Clazz keeps the row when the class is gone; then totalStudents is 0, as
    // ClazzMember.clazzMemberClazzUid = NULL matches nothing, and clazzTimeZone reads null.
    return _query("""

            SELECT ClazzWork.*, 
            (
                SELECT COUNT(*) FROM ClazzMember WHERE 
                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
            0 as firstContentEntryUid,
            Clazz.clazzTimeZone as clazzTimeZone
            FROM ClazzWork
            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
            WHERE ClazzWork.clazzWorkUid = ?
            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1
        
""", listOf(clazzWorkUid)) {
      // Null when the work is missing or inactive; only the first row is read.
      if(it.next()) it.readClazzWorkWithMetrics() else null
    }
  }

  /**
   * Uses the same text and counts as the Async form, with LIMIT ? OFFSET ? appended. Its tables
   * list names ClazzMember and ClazzWorkSubmission as well as ClazzWork and Clazz, because the
   * counts read them: a new submission invalidates the factory and the counts reload.
   */
  public override fun findClazzWorkWithMetricsByClazzWorkUid(clazzWorkUid: Long,
      currentTime: Long): DataSource.Factory<Int, ClazzWorkWithMetrics> {
    return _pagedQuery("""

            SELECT ClazzWork.*, 
            (
                SELECT COUNT(*) FROM ClazzMember WHERE 
                ClazzMember.clazzMemberClazzUid = Clazz.clazzUid 
                AND CAST(ClazzMember.clazzMemberActive AS INTEGER) = 1 
                AND ClazzMember.clazzMemberRole = 1000 
            ) as totalStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE
                clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
            ) as submittedStudents, 
            0 as notSubmittedStudents,
            0 as completedStudents, 
            (
                SELECT COUNT(DISTINCT clazzWorkSubmissionClazzMemberUid) FROM ClazzWorkSubmission WHERE 
                ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                AND ClazzWorkSubmission.clazzWorkSubmissionDateTimeMarked > 0
            ) as markedStudents,
            0 as firstContentEntryUid,
            Clazz.clazzTimeZone as clazzTimeZone
            FROM ClazzWork
            LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
            WHERE ClazzWork.clazzWorkUid = ?
            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1
        
 LIMIT ? OFFSET ?""", listOf(clazzWorkUid),
        listOf("ClazzWork", "Clazz", "ClazzMember", "ClazzWorkSubmission")) { it.readClazzWorkWithMetrics() }
  }

  /**
   * The students (role 1000) of the class work's class whose full name is LIKE searchText, each
   * with their latest private comment on the work, their submission and content progress;
   * sortOrder 7-10 sorts by first or last name, 11/12 by progress, 13/14 by marked or finished time.
   */
  public override fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int,
      searchText: String?, currentTime: Long): DataSource.Factory<Int, ClazzEnrolmentWithClazzWorkProgress> {
    // Rows come from ClazzMember joined to the one ClazzWork given by clazzWorkUid, and the WHERE
    // keeps members of that work's class, so an unknown uid leaves Clazz null and yields no rows.
    // mProgress divides the sum of each active ContentEntryProgress value of the person by the
    // count of active content joins of the work: 150 over 3 joins gives 50. A member whose Person
    // join finds nothing has a NULL full name, which fails the LIKE, so that member is left out.
    return _pagedQuery("""

            SELECT 
                Person.*, ClazzMember.*, cws.*,
                (
                    (
                        SELECT SUM(ContentEntryProgress.contentEntryProgressProgress) 
                        FROM ContentEntryProgress WHERE
                        CAST(ContentEntryProgress.contentEntryProgressActive AS INTEGER) = 1
                        AND ContentEntryProgress.contentEntryProgressPersonUid = Person.personUid
                    ) 
                    /
                    (
                        SELECT COUNT(*) FROM ClazzWorkContentJoin WHERE 
                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ClazzWork.clazzWorkUid
                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
                    )
    
                ) as mProgress,
            cm.*, 

            (SELECT CASE WHEN EXISTS (
                SELECT ClazzWorkContentJoin.* FROM ClazzWorkContentJoin
                LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid
                WHERE 
                    ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
                    AND CAST(ClazzWorkContentJoin.clazzWorkContentJoinInactive AS INTEGER) = 0
                    AND NOT ContentEntry.ceInactive
                    AND ContentEntry.publik 
                
                )
            THEN 1 ELSE 0 END) as clazzWorkHasContent

            
            FROM ClazzMember
                LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid
                LEFT JOIN ClazzWork ON ClazzWork.clazzWorkUid = ?
                LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
                LEFT JOIN Comments AS cm ON cm.commentsUid = (
                    SELECT Comments.commentsUid FROM Comments WHERE
                    Comments.commentsEntityType = 201
                    AND commentsEntityUid = ClazzWork.clazzWorkUid 
                    AND CAST(commentsInActive AS INTEGER) = 0 
                    AND CAST(commentsPublic AS INTEGER) = 0 
                    AND Comments.commentsPersonUid = Person.personUid
                    ORDER BY commentsDateTimeAdded DESC LIMIT 1)
                LEFT JOIN ClazzWorkSubmission AS cws ON cws.clazzWorkSubmissionUid = 
                    (SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission WHERE
                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid 
                    AND ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid
                    LIMIT 1)
            WHERE 
                    ClazzMember.clazzMemberClazzUid = Clazz.clazzUid
                    AND ClazzMember.clazzMemberRole = 1000 
                    AND Person.firstNames || ' ' || Person.lastName LIKE ? 
                    ORDER BY CASE(?)
                        WHEN 7 THEN Person.firstNames
                        WHEN 9 THEN Person.lastName
                        ELSE ''
                    END ASC,
                    CASE(?)
                        WHEN 8 THEN Person.firstNames
                        WHEN 10 THEN Person.lastName
                        ELSE ''
                    END DESC,
                    CASE(?)
                        WHEN 11 THEN mProgress
                        ELSE 0
                    END ASC,
                    CASE(?)
                        WHEN 12 THEN mProgress
                        ELSE 0
                    END DESC,
                   CASE(?)
                        WHEN 13 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                    END END END ASC,
                    CASE(?)
                        WHEN 14 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                        END END END DESC
        
 LIMIT ? OFFSET ?""", _progressParams(clazzWorkUid, sortOrder, searchText),
        _progressTables) { it.readClazzWorkProgress(ClazzEnrolmentWithClazzWorkProgress()) }
  }

  /**
   * The same query as the other findStudentProgressByClazzWork, each row with its class member.
   */
  public override fun findStudentProgressByClazzWork(clazzWorkUid: Long, sortOrder: Int,
      searchText: String?): DataSource.Factory<Int, ClazzMemberWithClazzWorkProgress> {
    // Same SQL, parameters and tables as the overload above; only the row type differs, and its
    // readRow also fills mClazzMember from the ClazzMember columns the query already selects.
    // sortOrder 13 and 14 sort by a chain: the marked time when above 0, else the finished time
    // when above 0, else mProgress. A submission marked 0 and finished 5000 sorts at 5000, and a
    // member with no submission sorts by progress.
    return _pagedQuery("""

            SELECT 
                Person.*, ClazzMember.*, cws.*,
                (
                    (
                        SELECT SUM(ContentEntryProgress.contentEntryProgressProgress) 
                        FROM ContentEntryProgress WHERE
                        CAST(ContentEntryProgress.contentEntryProgressActive AS INTEGER) = 1
                        AND ContentEntryProgress.contentEntryProgressPersonUid = Person.personUid
                    ) 
                    /
                    (
                        SELECT COUNT(*) FROM ClazzWorkContentJoin WHERE 
                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ClazzWork.clazzWorkUid
                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
                    )
    
                ) as mProgress,
            cm.*, 

            (SELECT CASE WHEN EXISTS (
                SELECT ClazzWorkContentJoin.* FROM ClazzWorkContentJoin
                LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid
                WHERE 
                    ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
                    AND CAST(ClazzWorkContentJoin.clazzWorkContentJoinInactive AS INTEGER) = 0
                    AND NOT ContentEntry.ceInactive
                    AND ContentEntry.publik 
                
                )
            THEN 1 ELSE 0 END) as clazzWorkHasContent

            
            FROM ClazzMember
                LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid
                LEFT JOIN ClazzWork ON ClazzWork.clazzWorkUid = ?
                LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
                LEFT JOIN Comments AS cm ON cm.commentsUid = (
                    SELECT Comments.commentsUid FROM Comments WHERE
                    Comments.commentsEntityType = 201
                    AND commentsEntityUid = ClazzWork.clazzWorkUid 
                    AND CAST(commentsInActive AS INTEGER) = 0 
                    AND CAST(commentsPublic AS INTEGER) = 0 
                    AND Comments.commentsPersonUid = Person.personUid
                    ORDER BY commentsDateTimeAdded DESC LIMIT 1)
                LEFT JOIN ClazzWorkSubmission AS cws ON cws.clazzWorkSubmissionUid = 
                    (SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission WHERE
                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid 
                    AND ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid
                    LIMIT 1)
            WHERE 
                    ClazzMember.clazzMemberClazzUid = Clazz.clazzUid
                    AND ClazzMember.clazzMemberRole = 1000 
                    AND Person.firstNames || ' ' || Person.lastName LIKE ? 
                    ORDER BY CASE(?)
                        WHEN 7 THEN Person.firstNames
                        WHEN 9 THEN Person.lastName
                        ELSE ''
                    END ASC,
                    CASE(?)
                        WHEN 8 THEN Person.firstNames
                        WHEN 10 THEN Person.lastName
                        ELSE ''
                    END DESC,
                    CASE(?)
                        WHEN 11 THEN mProgress
                        ELSE 0
                    END ASC,
                    CASE(?)
                        WHEN 12 THEN mProgress
                        ELSE 0
                    END DESC,
                   CASE(?)
                        WHEN 13 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                    END END END ASC,
                    CASE(?)
                        WHEN 14 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                        END END END DESC
        
 LIMIT ? OFFSET ?""", _progressParams(clazzWorkUid, sortOrder, searchText),
        _progressTables) { _resultSet ->
      _resultSet.readClazzWorkProgress(ClazzMemberWithClazzWorkProgress()).also {
        // readClazzWorkMemberOrNull tests clazzMemberUid for NULL, so the field is null only for a
        // row without member columns.
        it.mClazzMember = _resultSet.readClazzWorkMemberOrNull()
      }
    }
  }

  /**
   * Runs the same progress text without LIMIT ? OFFSET ?, so the nine parameters of
   * _progressParams fill it exactly and every matching row comes back in one unpaged list;
   * currentTime is not bound.
   */
  public override suspend fun findStudentProgressByClazzWorkTest(clazzWorkUid: Long, sortOrder: Int,
      searchText: String?, currentTime: Long): List<ClazzEnrolmentWithClazzWorkProgress> {
    return _query("""

            SELECT 
                Person.*, ClazzMember.*, cws.*,
                (
                    (
                        SELECT SUM(ContentEntryProgress.contentEntryProgressProgress) 
                        FROM ContentEntryProgress WHERE
                        CAST(ContentEntryProgress.contentEntryProgressActive AS INTEGER) = 1
                        AND ContentEntryProgress.contentEntryProgressPersonUid = Person.personUid
                    ) 
                    /
                    (
                        SELECT COUNT(*) FROM ClazzWorkContentJoin WHERE 
                        ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ClazzWork.clazzWorkUid
                        AND CAST(clazzWorkContentJoinInactive AS INTEGER) = 0
                    )
    
                ) as mProgress,
            cm.*, 

            (SELECT CASE WHEN EXISTS (
                SELECT ClazzWorkContentJoin.* FROM ClazzWorkContentJoin
                LEFT JOIN ContentEntry ON ContentEntry.contentEntryUid = clazzWorkContentJoinContentUid
                WHERE 
                    ClazzWorkContentJoin.clazzWorkContentJoinClazzWorkUid = ?
                    AND CAST(ClazzWorkContentJoin.clazzWorkContentJoinInactive AS INTEGER) = 0
                    AND NOT ContentEntry.ceInactive
                    AND ContentEntry.publik 
                
                )
            THEN 1 ELSE 0 END) as clazzWorkHasContent

            
            FROM ClazzMember
                LEFT JOIN Person ON ClazzMember.clazzMemberPersonUid = Person.personUid
                LEFT JOIN ClazzWork ON ClazzWork.clazzWorkUid = ?
                LEFT JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid 
                LEFT JOIN Comments AS cm ON cm.commentsUid = (
                    SELECT Comments.commentsUid FROM Comments WHERE
                    Comments.commentsEntityType = 201
                    AND commentsEntityUid = ClazzWork.clazzWorkUid 
                    AND CAST(commentsInActive AS INTEGER) = 0 
                    AND CAST(commentsPublic AS INTEGER) = 0 
                    AND Comments.commentsPersonUid = Person.personUid
                    ORDER BY commentsDateTimeAdded DESC LIMIT 1)
                LEFT JOIN ClazzWorkSubmission AS cws ON cws.clazzWorkSubmissionUid = 
                    (SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission WHERE
                    ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid 
                    AND ClazzWorkSubmission.clazzWorkSubmissionClazzMemberUid = ClazzMember.clazzMemberUid
                    LIMIT 1)
            WHERE 
                    ClazzMember.clazzMemberClazzUid = Clazz.clazzUid
                    AND ClazzMember.clazzMemberRole = 1000 
                    AND Person.firstNames || ' ' || Person.lastName LIKE ? 
                    ORDER BY CASE(?)
                        WHEN 7 THEN Person.firstNames
                        WHEN 9 THEN Person.lastName
                        ELSE ''
                    END ASC,
                    CASE(?)
                        WHEN 8 THEN Person.firstNames
                        WHEN 10 THEN Person.lastName
                        ELSE ''
                    END DESC,
                    CASE(?)
                        WHEN 11 THEN mProgress
                        ELSE 0
                    END ASC,
                    CASE(?)
                        WHEN 12 THEN mProgress
                        ELSE 0
                    END DESC,
                   CASE(?)
                        WHEN 13 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                    END END END ASC,
                    CASE(?)
                        WHEN 14 THEN 
                        CASE WHEN (cws.clazzWorkSubmissionDateTimeMarked > 0) THEN cws.clazzWorkSubmissionDateTimeMarked
                        ELSE CASE WHEN (cws.clazzWorkSubmissionDateTimeFinished > 0) THEN 
                        cws.clazzWorkSubmissionDateTimeFinished ELSE mProgress 
                        END END END DESC
        
""", _progressParams(clazzWorkUid, sortOrder, searchText)) {
      // Collects rows in the order the chosen sortOrder gives; no match gives an empty list.
      val _result = mutableListOf<ClazzEnrolmentWithClazzWorkProgress>()
      while(it.next()) {
        _result.add(it.readClazzWorkProgress(ClazzEnrolmentWithClazzWorkProgress()))
      }
      _result
    }
  }

  /**
   * Order follows the placeholders: the uid for the clazzWorkHasContent subquery, the uid for the
   * ClazzWork join, the LIKE text, then one sortOrder for each of the six CASE(?). Example: (42,
   * 11, "%an%") gives [42, 42, "%an%", 11, 11, 11, 11, 11, 11]; only the CASE for 11 yields
   * mProgress and the others yield constants, so rows sort by progress ascending.
   */
  private fun _progressParams(clazzWorkUid: Long, sortOrder: Int, searchText: String?): List<Any?> =
      listOf(clazzWorkUid, clazzWorkUid, searchText, sortOrder, sortOrder, sortOrder, sortOrder, sortOrder, sortOrder)

  /**
   * Lists every table the progress query reads, so a write to any of them, such as a new
   * ContentEntryProgress row, invalidates both progress factories; a table added to the query
   * belongs here too.
   */
  private val _progressTables = listOf("ClazzMember", "Person", "ClazzWork", "Clazz", "Comments",
      "ClazzWorkSubmission", "ContentEntryProgress", "ClazzWorkContentJoin", "ContentEntry")

  /**
   * The person with the active class work and the person's most recently started active submission
   * to it; null when the work is missing or inactive.
   */
  public override suspend fun findClazzEnrolmentWithAndSubmissionWithPerson(clazzWorkUid: Long,
      personUid: Long): PersonWithClazzWorkAndSubmission? {
    // personUid comes first because the Person join's placeholder comes before the WHERE's. When
    // no Person has personUid the row still returns: the person fields read as 0, false or null,
    // and no submission is found, since the subquery compares with a NULL personUid.
    return _query(FIND_CLAZZ_ENROLMENT_WITH_AND_SUBMISSION_WITH_PERSON_SQL, listOf(personUid, clazzWorkUid)) {
      if(it.next()) it.readPersonWithClazzWorkAndSubmission() else null
    }
  }

  /**
   * Returns every ClazzWork row, active or not, in one list with no paging or filter.
   */
  public override suspend fun findAllTesting(): List<ClazzWork> {
    return _query("""SELECT * FROM ClazzWork""", listOf()) {
      val _result = mutableListOf<ClazzWork>()
      while(it.next()) {
        _result.add(it.readClazzWork(ClazzWork()))
      }
      _result
    }
  }

  /**
   * The connection from openConnection goes to the adapter, and the change is reported only after
   * insertAndReturnId returns.
   */
  public override fun insert(entity: ClazzWork): Long {
    val _retVal = _insertAdapterClazzWork_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWork"))
    return _retVal
  }

  /**
   * Takes the same blocking steps as insert; it makes no suspending call of its own.
   */
  public override suspend fun insertAsync(entity: ClazzWork): Long {
    val _retVal = _insertAdapterClazzWork_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWork"))
    return _retVal
  }

  /**
   * Passes one connection for the whole list to the adapter and reports ClazzWork once, after all
   * rows, not once per row.
   */
  public override fun insertList(entityList: List<ClazzWork>) {
    _insertAdapterClazzWork_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ClazzWork"))
  }

  /**
   * The count that _update returns is not passed on.
   */
  public override fun updateList(entityList: List<ClazzWork>) {
    _update(entityList)
    _db.handleTableChanged(listOf("ClazzWork"))
  }

  /**
   * Takes the same path as updateAsync for one entity but returns nothing; a uid that matches no
   * row changes nothing and raises no error.
   */
  public override fun update(entity: ClazzWork) {
    _update(listOf(entity))
    _db.handleTableChanged(listOf("ClazzWork"))
  }

  /**
   * Updates every column but the uid of each entity, in one transaction; returns the rows changed.
   */
  private fun _update(entityList: List<ClazzWork>): Int {
    // _result sums executeUpdate over the entities: for three entities, one of whose uids has no
    // row, it ends at 2. An empty list commits nothing and returns 0.
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ClazzWork SET clazzWorkCreatorPersonUid = ?, clazzWorkClazzUid = ?, clazzWorkTitle = ?, clazzWorkCreatedDate = ?, clazzWorkStartDateTime = ?, clazzWorkStartTime = ?, clazzWorkDueTime = ?, clazzWorkDueDateTime = ?, clazzWorkSubmissionType = ?, clazzWorkCommentsEnabled = ?, clazzWorkMaximumScore = ?, clazzWorkInstructions = ?, clazzWorkActive = ?, clazzWorkLocalChangeSeqNum = ?, clazzWorkMasterChangeSeqNum = ?, clazzWorkLastChangedBy = ? WHERE clazzWorkUid = ?")
      // autoCommit is turned off before the first executeUpdate, so all entities commit together
      // at commit(); an SQLException from any of them skips commit and is rethrown.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.clazzWorkCreatorPersonUid)
        _stmt.setLong(2, _entity.clazzWorkClazzUid)
        _stmt.setString(3, _entity.clazzWorkTitle)
        _stmt.setLong(4, _entity.clazzWorkCreatedDate)
        _stmt.setLong(5, _entity.clazzWorkStartDateTime)
        _stmt.setLong(6, _entity.clazzWorkStartTime)
        _stmt.setLong(7, _entity.clazzWorkDueTime)
        _stmt.setLong(8, _entity.clazzWorkDueDateTime)
        _stmt.setInt(9, _entity.clazzWorkSubmissionType)
        _stmt.setBoolean(10, _entity.clazzWorkCommentsEnabled)
        _stmt.setInt(11, _entity.clazzWorkMaximumScore)
        _stmt.setString(12, _entity.clazzWorkInstructions)
        _stmt.setBoolean(13, _entity.clazzWorkActive)
        _stmt.setLong(14, _entity.clazzWorkLocalChangeSeqNum)
        _stmt.setLong(15, _entity.clazzWorkMasterChangeSeqNum)
        _stmt.setInt(16, _entity.clazzWorkLastChangedBy)
        // The uid binds to the WHERE placeholder, the 17th; it is not among the SET columns, so an
        // update never changes a row's key.
        _stmt.setLong(17, _entity.clazzWorkUid)
        _result += _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Only the statement and the connection need closing, as executeUpdate opens no result set.
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Holds the query text as a compile-time constant that
   * findClazzEnrolmentWithAndSubmissionWithPerson passes to _query by name.
   */
  companion object {
    /**
     * ClazzWorkDao.findClazzEnrolmentWithAndSubmissionWithPerson: no V1 file holds its query; it is
     * findClazzMemberWithAndSubmissionWithPerson's, by person instead of class member.
     */
    internal const val FIND_CLAZZ_ENROLMENT_WITH_AND_SUBMISSION_WITH_PERSON_SQL = """
            SELECT Person.*, ClazzWork.*, ClazzWorkSubmission.*
             FROM ClazzWork
            LEFT JOIN Person ON Person.personUid = ?
            LEFT JOIN ClazzWorkSubmission ON ClazzWorkSubmission.clazzWorkSubmissionUid = 
                (
                SELECT ClazzWorkSubmission.clazzWorkSubmissionUid FROM ClazzWorkSubmission 
                WHERE ClazzWorkSubmission.clazzWorkSubmissionPersonUid = Person.personUid
                AND CAST(ClazzWorkSubmission.clazzWorkSubmissionInactive AS INTEGER) = 0
                AND ClazzWorkSubmission.clazzWorkSubmissionClazzWorkUid = ClazzWork.clazzWorkUid
                ORDER BY ClazzWorkSubmission.clazzWorkSubmissionDateTimeStarted DESC LIMIT 1
                )
             WHERE ClazzWork.clazzWorkUid = ?
            AND CAST(ClazzWork.clazzWorkActive AS INTEGER) = 1
"""
  }
}

/**
 * Fills the 17 ClazzWork columns by name into the given instance and returns that same instance,
 * so the metrics and submission subtypes and the ClazzWork inside PersonWithClazzWorkAndSubmission
 * share one reader. NULL numeric columns read as 0 and NULL booleans as false, by the rules of
 * getLong, getInt and getBoolean.
 */
internal fun <T : ClazzWork> ResultSet.readClazzWork(_entity: T): T {
  _entity.clazzWorkUid = getLong("clazzWorkUid")
  _entity.clazzWorkCreatorPersonUid = getLong("clazzWorkCreatorPersonUid")
  _entity.clazzWorkClazzUid = getLong("clazzWorkClazzUid")
  _entity.clazzWorkTitle = getString("clazzWorkTitle")
  _entity.clazzWorkCreatedDate = getLong("clazzWorkCreatedDate")
  _entity.clazzWorkStartDateTime = getLong("clazzWorkStartDateTime")
  _entity.clazzWorkStartTime = getLong("clazzWorkStartTime")
  _entity.clazzWorkDueTime = getLong("clazzWorkDueTime")
  _entity.clazzWorkDueDateTime = getLong("clazzWorkDueDateTime")
  _entity.clazzWorkSubmissionType = getInt("clazzWorkSubmissionType")
  _entity.clazzWorkCommentsEnabled = getBoolean("clazzWorkCommentsEnabled")
  _entity.clazzWorkMaximumScore = getInt("clazzWorkMaximumScore")
  _entity.clazzWorkInstructions = getString("clazzWorkInstructions")
  _entity.clazzWorkActive = getBoolean("clazzWorkActive")
  _entity.clazzWorkLocalChangeSeqNum = getLong("clazzWorkLocalChangeSeqNum")
  _entity.clazzWorkMasterChangeSeqNum = getLong("clazzWorkMasterChangeSeqNum")
  _entity.clazzWorkLastChangedBy = getInt("clazzWorkLastChangedBy")
  return _entity
}

/**
 * Expects the aliases of the metric queries, totalStudents through clazzTimeZone. COUNT never
 * yields NULL, so the counts are 0 when nothing matches. notSubmittedStudents, completedStudents
 * and firstContentEntryUid are the literal 0 in every query that calls this. In
 * findWithMetricsByClazzUidLive submittedStudents counts submission rows, while the two queries by
 * uid count distinct members.
 */
internal fun ResultSet.readClazzWorkWithMetrics(): ClazzWorkWithMetrics {
  val _entity = readClazzWork(ClazzWorkWithMetrics())
  _entity.totalStudents = getInt("totalStudents")
  _entity.submittedStudents = getInt("submittedStudents")
  _entity.notSubmittedStudents = getInt("notSubmittedStudents")
  _entity.completedStudents = getInt("completedStudents")
  _entity.markedStudents = getInt("markedStudents")
  _entity.firstContentEntryUid = getLong("firstContentEntryUid")
  _entity.clazzTimeZone = getString("clazzTimeZone")
  return _entity
}

/** The submission's columns of the row, or null when its LEFT JOIN found none. */
internal fun ResultSet.readClazzWorkSubmissionOrNull(): ClazzWorkSubmission? {
  // getLong gives 0 for SQL NULL, so wasNull is what tells a missing submission apart from a uid
  // of 0.
  val _uid = getLong("clazzWorkSubmissionUid")
  if(wasNull()) return null
  return ClazzWorkSubmission().also {
    it.clazzWorkSubmissionUid = _uid
    it.clazzWorkSubmissionClazzWorkUid = getLong("clazzWorkSubmissionClazzWorkUid")
    it.clazzWorkSubmissionClazzMemberUid = getLong("clazzWorkSubmissionClazzMemberUid")
    it.clazzWorkSubmissionMarkerClazzMemberUid = getLong("clazzWorkSubmissionMarkerClazzMemberUid")
    it.clazzWorkSubmissionMarkerPersonUid = getLong("clazzWorkSubmissionMarkerPersonUid")
    it.clazzWorkSubmissionPersonUid = getLong("clazzWorkSubmissionPersonUid")
    it.clazzWorkSubmissionInactive = getBoolean("clazzWorkSubmissionInactive")
    it.clazzWorkSubmissionDateTimeStarted = getLong("clazzWorkSubmissionDateTimeStarted")
    it.clazzWorkSubmissionDateTimeUpdated = getLong("clazzWorkSubmissionDateTimeUpdated")
    it.clazzWorkSubmissionDateTimeFinished = getLong("clazzWorkSubmissionDateTimeFinished")
    it.clazzWorkSubmissionDateTimeMarked = getLong("clazzWorkSubmissionDateTimeMarked")
    it.clazzWorkSubmissionText = getString("clazzWorkSubmissionText")
    it.clazzWorkSubmissionScore = getInt("clazzWorkSubmissionScore")
    it.clazzWorkSubmissionMCSN = getLong("clazzWorkSubmissionMCSN")
    it.clazzWorkSubmissionLCSN = getLong("clazzWorkSubmissionLCSN")
    it.clazzWorkSubmissionLCB = getInt("clazzWorkSubmissionLCB")
  }
}

/**
 * Reads the person columns into any Person subtype and returns it; the progress readers and
 * readPersonWithClazzWorkAndSubmission call it first. When a Person LEFT JOIN found nothing, the
 * fields read as 0, false or null, and the entity itself is still returned.
 */
internal fun <T : Person> ResultSet.readClazzWorkPerson(_entity: T): T {
  _entity.personUid = getLong("personUid")
  _entity.username = getString("username")
  _entity.firstNames = getString("firstNames")
  _entity.lastName = getString("lastName")
  _entity.emailAddr = getString("emailAddr")
  _entity.phoneNum = getString("phoneNum")
  _entity.gender = getInt("gender")
  _entity.active = getBoolean("active")
  _entity.admin = getBoolean("admin")
  _entity.personNotes = getString("personNotes")
  _entity.fatherName = getString("fatherName")
  _entity.fatherNumber = getString("fatherNumber")
  _entity.motherName = getString("motherName")
  _entity.motherNum = getString("motherNum")
  _entity.dateOfBirth = getLong("dateOfBirth")
  _entity.personAddress = getString("personAddress")
  _entity.personOrgId = getString("personOrgId")
  _entity.personGroupUid = getLong("personGroupUid")
  _entity.personMasterChangeSeqNum = getLong("personMasterChangeSeqNum")
  _entity.personLocalChangeSeqNum = getLong("personLocalChangeSeqNum")
  _entity.personLastChangedBy = getInt("personLastChangedBy")
  _entity.personGoldoziType = getInt("personGoldoziType")
  _entity.personWeGroupUid = getLong("personWeGroupUid")
  _entity.personCreatedBy = getLong("personCreatedBy")
  _entity.personLct = getLong("personLct")
  _entity.personCountry = getString("personCountry")
  return _entity
}

/** The comment's columns of the row, or null when its LEFT JOIN found none. */
internal fun ResultSet.readClazzWorkCommentOrNull(): Comments? {
  // The value is read only so that wasNull can test it; the comment is then filled by
  // CommentsDao_JdbcKt.readCommentsInto into a new Comments.
  getLong("commentsUid")
  if(wasNull()) return null
  return CommentsDao_JdbcKt.readCommentsInto(this, Comments())
}

/** The class member's columns of the row, or null when its LEFT JOIN found none. */
internal fun ResultSet.readClazzWorkMemberOrNull(): ClazzMember? {
  // clazzMemberUid is tested the same way as the submission uid: NULL means the row has no member
  // columns.
  val _uid = getLong("clazzMemberUid")
  if(wasNull()) return null
  return ClazzMember().also {
    it.clazzMemberUid = _uid
    it.clazzMemberPersonUid = getLong("clazzMemberPersonUid")
    it.clazzMemberClazzUid = getLong("clazzMemberClazzUid")
    it.clazzMemberDateJoined = getLong("clazzMemberDateJoined")
    it.clazzMemberDateLeft = getLong("clazzMemberDateLeft")
    it.clazzMemberRole = getInt("clazzMemberRole")
    it.clazzMemberAttendancePercentage = getFloat("clazzMemberAttendancePercentage")
    it.clazzMemberActive = getBoolean("clazzMemberActive")
    it.clazzMemberLocalChangeSeqNum = getLong("clazzMemberLocalChangeSeqNum")
    it.clazzMemberMasterChangeSeqNum = getLong("clazzMemberMasterChangeSeqNum")
    it.clazzMemberLastChangedBy = getInt("clazzMemberLastChangedBy")
  }
}

/** A row of the student progress query: the person, comment, submission and progress. */
internal fun ResultSet.readClazzWorkProgress(_entity: ClazzEnrolmentWithClazzWorkProgress): ClazzEnrolmentWithClazzWorkProgress {
  readClazzWorkPerson(_entity)
  // cm is the newest comment, by date added, of entity type 201 on this work by this person that
  // is active and not public; it is null when the person has none.
  _entity.mLatestPrivateComment = readClazzWorkCommentOrNull()
  // cws holds one submission of this member for the work, chosen by LIMIT 1 with no ORDER BY among
  // several.
  _entity.mClazzWorkSubmission = readClazzWorkSubmissionOrNull()
  // getFloat turns a NULL mProgress into 0f, so a student with no progress rows reads the same as
  // one with 0 progress.
  _entity.mProgress = getFloat("mProgress")
  // clazzWorkHasContent is 1 when the work has at least one active content join to an entry that
  // is not ceInactive and is publik; the same value repeats on every row.
  _entity.clazzWorkHasContent = getBoolean("clazzWorkHasContent")
  return _entity
}

/**
 * Makes the same reads as the overload above, for the row type that carries a member; mClazzMember
 * is filled afterwards by the caller, not here.
 */
internal fun ResultSet.readClazzWorkProgress(_entity: ClazzMemberWithClazzWorkProgress): ClazzMemberWithClazzWorkProgress {
  readClazzWorkPerson(_entity)
  _entity.mLatestPrivateComment = readClazzWorkCommentOrNull()
  _entity.mClazzWorkSubmission = readClazzWorkSubmissionOrNull()
  _entity.mProgress = getFloat("mProgress")
  _entity.clazzWorkHasContent = getBoolean("clazzWorkHasContent")
  return _entity
}

/**
 * The Person, ClazzWork and submission columns all come from the one joined row; the work goes
 * into a new ClazzWork rather than into the entity itself, and the submission is null when the
 * person has no active one for the work.
 */
internal fun ResultSet.readPersonWithClazzWorkAndSubmission(): PersonWithClazzWorkAndSubmission {
  val _entity = readClazzWorkPerson(PersonWithClazzWorkAndSubmission())
  _entity.clazzWork = readClazzWork(ClazzWork())
  _entity.submission = readClazzWorkSubmissionOrNull()
  return _entity
}
