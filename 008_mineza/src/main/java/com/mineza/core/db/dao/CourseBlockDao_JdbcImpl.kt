/*
 * Implements the CourseBlock data access methods over a JdbcDatabase by running literal SQL
 * through JdbcQueryExecutor, building flows with JdbcSqlUtil, and handing paged listing to
 * CourseBlockPagingSource. Writes go through two insertion adapters held as fields: the upsert
 * adapter for lists, and the plain insert adapter for single blocks in both blocking and suspend
 * form. Each flow and the paging source receives the CourseBlock table name alongside a query
 * object built with this DAO, and the paging source reads _db back through the DAO it is given.
 */
package com.mineza.core.db.dao

import b.b.bC
import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.RawQuery
import com.mineza.database.flow.JdbcSqlUtil
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.statement.JdbcQueryExecutor
import com.mineza.model.data.composites.CourseBlockAndEntry
import com.mineza.model.data.composites.CourseBlockUidAndClazzUid
import com.mineza.model.data.composites.CourseBlockWithDetails
import com.mineza.serializers.clazz.CourseBlock
import kotlinx.coroutines.flow.Flow

@Suppress("unchecked_cast", "USELESS_CAST")
class CourseBlockDao_JdbcImpl(public val _db: JdbcDatabase) : CourseBlockDao() {
  /**
   * Used only by upsertCourseBlocks; on a cbUid conflict it overwrites the stored row instead of
   * failing.
   */
  private val _insertAdapterCourseBlock_upsert: EntityInsertionAdapter<CourseBlock> =
      UpsertAdapterCourseBlock(_db)

  /**
   * Backs both insertCourseBlock and insert, which return the Long id that the adapter reports for
   * the new row.
   */
  private val _insertAdapterCourseBlock_: EntityInsertionAdapter<CourseBlock> =
      InsertAdapterCourseBlock(_db)

  public override suspend fun upsertCourseBlocks(entities: List<CourseBlock>) {
    _insertAdapterCourseBlock_upsert.insertListAsync(entities)
  }

  public override suspend fun insertCourseBlock(entity: CourseBlock): Long =
      _insertAdapterCourseBlock_.insertAndReturnIdAsync(entity)

  public override fun watchCourseBlockFlow(uid: Long): Flow<CourseBlock?> {
    val _tablesList: MutableList<String> = mutableListOf()
    _tablesList.add("CourseBlock")
    val _tables: Array<String> = _tablesList.toTypedArray()
    return JdbcSqlUtil.createFlow(_db, _tables, FindCourseBlockByUid(this,
        uid)) as Flow<CourseBlock?>
  }

  /**
   * Lists a class's blocks in cbIndex order, each joined to at most one kind of entity: a
   * ClazzAssignment when cbType is 103, or a ContentEntry plus its primary Language when cbType is
   * 104; for other types those columns come back null. The group set name is filled only for type
   * 103 blocks whose assignment has a non-zero caGroupUid. Passing finished = true binds 1 into
   * the CAST check, so inactive blocks are returned too; false keeps only rows with cbActive set.
   */
  public override suspend fun findCourseBlocksWithAssignment(clazzUid: Long, finished: Boolean):
      List<CourseBlockWithDetails> = JdbcQueryExecutor.useStatementAsync(_db, RawQuery("""
        SELECT CourseBlock.*, Assignment.*, Entry.*, Language.*,
               (SELECT CourseGroupSet.cgsName
                  FROM CourseGroupSet
                 WHERE CourseBlock.cbType = 103
                   AND assignment.caGroupUid != 0
                   AND CourseGroupSet.cgsUid = assignment.caGroupUid) AS assignmentCourseGroupSetName
          FROM CourseBlock 
               LEFT JOIN ClazzAssignment AS Assignment
                         ON assignment.caUid = CourseBlock.cbEntityUid
                            AND CourseBlock.cbType = 103
               LEFT JOIN ContentEntry AS Entry
                         ON entry.contentEntryUid = CourseBlock.cbEntityUid
                            AND CourseBlock.cbType = 104
               LEFT JOIN Language
                         ON Language.langUid = Entry.primaryLanguageUid
                            AND CourseBlock.cbType = 104
         WHERE CourseBlock.cbClazzUid = ?
           AND (CAST(? AS INTEGER) = 1 OR CourseBlock.cbActive)
      ORDER BY CourseBlock.cbIndex
          """, readOnly = true), FindCourseBlocksWithAssignmentQuery(clazzUid, finished))

  /**
   * Builds a new paging source on every call; filtering, collapse handling and paging all happen
   * in CourseBlockPagingSource, and this method only supplies the arguments and the table name.
   */
  public override fun findAllCourseBlockByClazzUidAsPagingSource(
    clazzUid: Long,
    collapsedUids: List<Long>,
    includeInactive: Boolean,
    includeHidden: Boolean,
    currentTime: Long,
  ): bC<Int, CourseBlockAndEntry> {
    val _tablesList: MutableList<String> = mutableListOf()
    _tablesList.add("CourseBlock")
    val _tables = _tablesList.toTypedArray()
    return CourseBlockPagingSource(this, collapsedUids,clazzUid,
        includeInactive, includeHidden, currentTime, _db, _tables)
  }

  /**
   * Changes only cbActive and stamps cbLct with updateTime; an unknown blockUid matches no row, so
   * nothing changes.
   */
  public override suspend fun updateCourseBlockActive(
    blockUid: Long,
    active: Boolean,
    updateTime: Long,
  ): Unit {
    JdbcQueryExecutor.useStatementAsync(_db, RawQuery("""
        UPDATE CourseBlock 
           SET cbActive = ?, 
               cbLct = ?
         WHERE cbUid = ?""", readOnly = false), UpdateCourseBlockActiveQuery(active,updateTime, blockUid))
  }

  public override fun watchCourseBlockTitleFlow(uid: Long): Flow<String?> {
    val _tablesList: MutableList<String> = mutableListOf()
    _tablesList.add("CourseBlock")
    val _tables: Array<String> = _tablesList.toTypedArray()
    return JdbcSqlUtil.createFlow(_db, _tables, FindCourseBlockTitleFlowQuery(this,
        uid)) as Flow<String?>
  }

  public override fun watchCourseBlockByUid(cbUid: Long): Flow<CourseBlock?> {
    val _tablesList: MutableList<String> = mutableListOf()
    _tablesList.add("CourseBlock")
    val _tables: Array<String> = _tablesList.toTypedArray()
    return JdbcSqlUtil.createFlow(_db, _tables, CourseBlockByUidQuery(this,
        cbUid)) as Flow<CourseBlock?>
  }

  /**
   * The block is found through the post's discussionPostCourseBlockUid in a subquery; for an
   * unknown post the subquery yields NULL, the equality matches nothing and no row comes back.
   */
  public override suspend fun findCourseBlockByDiscussionPostUid(`arg`: Long): CourseBlockUidAndClazzUid? =
      JdbcQueryExecutor.useStatementAsync(_db, RawQuery("""
        SELECT COALESCE(CourseBlock.cbUid, 0) AS courseBlockUid,
               COALESCE(CourseBlock.cbClazzUid, 0) AS clazzUid
          FROM CourseBlock
         WHERE CourseBlock.cbUid = 
               (SELECT DiscussionPost.discussionPostCourseBlockUid 
                  FROM DiscussionPost
                 WHERE DiscussionPost.discussionPostUid = ?)
         LIMIT 1
    """, readOnly = true), FindCourseBlockByDiscussionPostQuery(`arg`))

  /**
   * COALESCE only turns a NULL cbClazzUid on a matched row into 0; it does not produce a row when
   * cbUid is unknown.
   */
  public override suspend fun findClazzUidByCourseBlockUid(cbUid: Long): Long =
      JdbcQueryExecutor.useStatementAsync(_db, RawQuery("""
        SELECT COALESCE(CourseBlock.cbClazzUid, 0) AS clazzUid
          FROM CourseBlock
         WHERE CourseBlock.cbUid = ?
    """, readOnly = true), CourseBlockUidLookupExecutor(cbUid))

  public override fun watchCourseBlockById(cbUid: Long): Flow<CourseBlock?> {
    val _tablesList: MutableList<String> = mutableListOf()
    _tablesList.add("CourseBlock")
    val _tables: Array<String> = _tablesList.toTypedArray()
    return JdbcSqlUtil.createFlow(_db, _tables, WatchCourseBlockByIdQuery(this,
        cbUid)) as Flow<CourseBlock?>
  }

  /**
   * Blocking counterpart of insertCourseBlock, using the same adapter and SQL.
   */
  public override fun insert(entity: CourseBlock): Long =
      _insertAdapterCourseBlock_.insertAndReturnId(entity)
}
