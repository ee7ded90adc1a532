/*
 * Serves a class's visible course blocks one page at a time as a LimitOffsetDataSource:
 * loadPagingData returns the rows for a page and countPagingData returns the total. Both run the
 * same inner SELECT, so page bounds and counts agree. All filter values are fixed when the DAO
 * builds the source, and queries run on the DAO's _db.
 */
package com.mineza.core.db.dao

import com.mineza.database.RawQuery
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.database.paging.LimitOffsetDataSource
import com.mineza.database.statement.JdbcQueryExecutor
import com.mineza.model.data.composites.CourseBlockAndEntry

@Suppress("unchecked_cast", "USELESS_CAST")
class CourseBlockPagingSource(
  private val _dao: CourseBlockDao_JdbcImpl,
  private val collapsedUids: List<Long>,
  private val clazzUid: Long,
  private val includeInactive: Boolean,
  private val includeHidden: Boolean,
  private val currentTime: Long,
  db: JdbcDatabase,
  tables: Array<String>,
) : LimitOffsetDataSource<CourseBlockAndEntry>(db, tables) {
  /**
   * Each row carries expanded, which is true unless its uid is in collapsedUids, and children
   * whose module parent is collapsed are dropped. A block shows only once currentTime has reached
   * both its own cbHideUntilDate and its parent's; a missing parent counts as 0. Example:
   * currentTime 1000, block date 500 and parent date 2000 give no row. With limit 20 and offset
   * 40, the rows at positions 41 to 60 in cbIndex order come back.
   */
  public override suspend fun loadPagingData(limit: Int, offset: Int): List<CourseBlockAndEntry> =
      JdbcQueryExecutor.useStatementAsync(_dao._db, RawQuery("""SELECT * FROM (
        SELECT CourseBlock.*,
               CourseBlock.cbUid NOT IN(?) AS expanded
          FROM CourseBlock
         WHERE CourseBlock.cbClazzUid = ?
           AND CourseBlock.cbModuleParentBlockUid NOT IN(?)
           AND (CAST(? AS INTEGER) = 1 OR CourseBlock.cbActive)
           AND (CAST(? AS INTEGER) = 1 OR NOT CourseBlock.cbHidden)
           AND (? >= CourseBlock.cbHideUntilDate)
           AND (? >= COALESCE(
                (SELECT CourseBlockParent.cbHideUntilDate
                   FROM CourseBlock CourseBlockParent
                  WHERE CourseBlockParent.cbUid = CourseBlock.cbModuleParentBlockUid), 0))
      ORDER BY CourseBlock.cbIndex       
    ) AS _PagingData LIMIT ? OFFSET ?""", hasListParams = true, readOnly = true),
      PagingCourseBlockListQuery(collapsedUids,clazzUid,includeInactive,includeHidden,currentTime, limit, offset))

  /**
   * Any change to the inner filters in loadPagingData must be made here too, or the reported total
   * will not match the pages.
   */
  public override suspend fun countPagingData(): Int = JdbcQueryExecutor.useStatementAsync(_dao._db,
      RawQuery("""SELECT COUNT(*) FROM (
        SELECT CourseBlock.*,
               CourseBlock.cbUid NOT IN(?) AS expanded
          FROM CourseBlock
         WHERE CourseBlock.cbClazzUid = ?
           AND CourseBlock.cbModuleParentBlockUid NOT IN(?)
           AND (CAST(? AS INTEGER) = 1 OR CourseBlock.cbActive)
           AND (CAST(? AS INTEGER) = 1 OR NOT CourseBlock.cbHidden)
           AND (? >= CourseBlock.cbHideUntilDate)
           AND (? >= COALESCE(
                (SELECT CourseBlockParent.cbHideUntilDate
                   FROM CourseBlock CourseBlockParent
                  WHERE CourseBlockParent.cbUid = CourseBlock.cbModuleParentBlockUid), 0))
      ORDER BY CourseBlock.cbIndex       
    ) AS _PagingCount""", hasListParams = true, readOnly = true),
      PagingCourseBlockCountQuery(collapsedUids,clazzUid,includeInactive,includeHidden,currentTime))
}
