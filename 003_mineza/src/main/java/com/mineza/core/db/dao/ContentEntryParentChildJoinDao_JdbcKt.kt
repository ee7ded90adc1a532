/*
 * Implements data access for ContentEntryParentChildJoin rows over plain JDBC against a
 * DoorDatabase. Each row links a parent ContentEntry uid to a child ContentEntry uid, with a
 * childIndex and change-tracking columns. Inserts go through two insertion adapters built in init,
 * one plain and one upsert, whose SQL is chosen by database type. Updates use hand-written UPDATE
 * statements. Reads open a connection per call, map result-set columns by name onto new entities,
 * and close the result set, statement and connection in finally. Writes report the change through
 * handleTableChanged, but the move method does so only when at least one row was updated.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.ContentEntry
import com.mineza.lib.db.entities.ContentEntryParentChildJoin
import java.sql.PreparedStatement

/**
 * Everything external comes through _db: connections, the database type that selects the SQL
 * dialect, whether JDBC arrays are supported, and the table-change notification.
 */
@Suppress("UNCHECKED_CAST", "USELESS_CAST")
public class ContentEntryParentChildJoinDao_JdbcKt(
  public val _db: DoorDatabase,
) : ContentEntryParentChildJoinDao() {
  /**
   * Plain-insert adapter, used by insert, insertAsync, insertList and insertListAsync; its SQL has
   * no conflict clause, so it never overwrites an existing row with the same cepcjUid.
   */
  public val _insertAdapterContentEntryParentChildJoin_: EntityInsertionAdapter<ContentEntryParentChildJoin>

  /**
   * Upsert adapter, used by replaceList and insertWithReplace; on SQLite and PostgreSQL its SQL
   * overwrites a row with the same cepcjUid, and on any other database type it is a plain INSERT.
   */
  public val _insertAdapterContentEntryParentChildJoin_upsert: EntityInsertionAdapter<ContentEntryParentChildJoin>
  /**
   * Both adapters are built once, at construction, and each passes _db.jdbcDbType to its base
   * class; makeSql also reads the type from the same _db, so the dialect always follows that
   * database.
   */
  init {
    this._insertAdapterContentEntryParentChildJoin_ =
        object : EntityInsertionAdapter<ContentEntryParentChildJoin>(_db.jdbcDbType) {
      // On PostgreSQL the uid placeholder is wrapped in COALESCE with the table's sequence, so the
      // null bound for an unset uid becomes the next sequence value, while other types get a bare
      // placeholder. RETURNING cepcjUid is appended only on PostgreSQL and only when returnsId is
      // true.
      public override fun makeSql(returnsId: Boolean): String = """
      |INSERT INTO ContentEntryParentChildJoin (cepcjUid,
      |        cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy,
      |        cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex)
      |    VALUES (${if (_db.jdbcDbType == DoorDbType.POSTGRES) { 
             "COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq'))" 
            } else { 
             "?" 
            }}, ?, ?, ?,
      |        ?, ?, ?)
      |
      |     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId)
           """ RETURNING cepcjUid """ else ""} 
           """.trimMargin()
      // Parameter indexes 1 to 7 follow the column order of the INSERT above: uid, local and
      // master change sequence numbers, last-changed-by, parent uid, child uid, childIndex.
      // Reordering one side without the other would write values into the wrong columns.
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ContentEntryParentChildJoin) {
        // A uid of 0 is bound as null so the database assigns one
        if(entity.cepcjUid == 0L) {
          stmt.setObject(1, null)
        } else {
          stmt.setLong(1, entity.cepcjUid)
        }

        stmt.setLong(2, entity.cepcjLocalChangeSeqNum)

        stmt.setLong(3, entity.cepcjMasterChangeSeqNum)

        stmt.setInt(4, entity.cepcjLastChangedBy)

        stmt.setLong(5, entity.cepcjParentContentEntryUid)

        stmt.setLong(6, entity.cepcjChildContentEntryUid)

        stmt.setInt(7, entity.childIndex)
      }
    }
    this._insertAdapterContentEntryParentChildJoin_upsert =
        object : EntityInsertionAdapter<ContentEntryParentChildJoin>(_db.jdbcDbType) {
      // On SQLite the verb is INSERT OR REPLACE, so a row with the same key is removed and the new
      // one inserted. On PostgreSQL it is an INSERT with ON CONFLICT (cepcjUid) that overwrites
      // every non-key column from excluded, the incoming row. Any other type gets a plain INSERT
      // with no conflict handling. The uid COALESCE and RETURNING parts match the plain adapter.
      public override fun makeSql(returnsId: Boolean): String = """
      |${when(_db.jdbcDbType) {
             DoorDbType.SQLITE -> "INSERT OR REPLACE"
             else -> "INSERT"
      }} INTO ContentEntryParentChildJoin (cepcjUid,
      |        cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy,
      |        cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex)
      |    VALUES (${if (_db.jdbcDbType == DoorDbType.POSTGRES) { 
             "COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq'))" 
            } else { 
             "?" 
            }}, ?, ?, ?,
      |        ?, ?, ?)
      |    ${when {
              _db.jdbcDbType == DoorDbType.POSTGRES ->
                 "ON CONFLICT (cepcjUid) DO UPDATE SET cepcjLocalChangeSeqNum = excluded.cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum = excluded.cepcjMasterChangeSeqNum, cepcjLastChangedBy = excluded.cepcjLastChangedBy, cepcjParentContentEntryUid = excluded.cepcjParentContentEntryUid, cepcjChildContentEntryUid = excluded.cepcjChildContentEntryUid, childIndex = excluded.childIndex"
              else -> " "
      }} 
      |     ${if(_db.jdbcDbType == DoorDbType.POSTGRES && returnsId)
           """ RETURNING cepcjUid """ else ""} 
           """.trimMargin()
      // Binding mirrors the plain adapter exactly, because both statements share one column list;
      // the two must be changed together.
      public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: ContentEntryParentChildJoin) {
        // A uid of 0 is bound as null so the database assigns one
        if(entity.cepcjUid == 0L) {
          stmt.setObject(1, null)
        } else {
          stmt.setLong(1, entity.cepcjUid)
        }

        stmt.setLong(2, entity.cepcjLocalChangeSeqNum)

        stmt.setLong(3, entity.cepcjMasterChangeSeqNum)

        stmt.setInt(4, entity.cepcjLastChangedBy)

        stmt.setLong(5, entity.cepcjParentContentEntryUid)

        stmt.setLong(6, entity.cepcjChildContentEntryUid)

        stmt.setInt(7, entity.childIndex)
      }
    }
  }

  /**
   * Inserts all rows with the plain adapter on a newly opened connection, then reports the table
   * change; the body is the same as insertList.
   */
  public override suspend fun insertListAsync(entityList: List<ContentEntryParentChildJoin>) {
    _insertAdapterContentEntryParentChildJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
  }

  /**
   * Returns join rows whose parent and child entries both exist and are both public. The joins are
   * LEFT JOINs, but the WHERE test on parentEntry.publik and childEntry.publik rejects any row
   * where either side found no ContentEntry, since that side's publik is then NULL.
   */
  public override fun publicContentEntryParentChildJoins(): List<ContentEntryParentChildJoin> {
    var _result:MutableList<ContentEntryParentChildJoin> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    // Resources are held in nullable locals so the finally block can close whatever was opened, in
    // reverse order of opening, even when a later step throws.
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT ContentEntryParentChildJoin.* FROM ContentEntryParentChildJoin LEFT JOIN ContentEntry parentEntry ON ContentEntryParentChildJoin.cepcjParentContentEntryUid = parentEntry.contentEntryUid LEFT JOIN ContentEntry childEntry ON ContentEntryParentChildJoin.cepcjChildContentEntryUid = childEntry.contentEntryUid WHERE parentEntry.publik AND childEntry.publik")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row is read by column name. JDBC getLong and getInt return 0 for SQL NULL, so a null
      // column reaches the entity as 0.
      while(_resultSet.next()) {
        val _tmp_cepcjUid: Long
        _tmp_cepcjUid = _resultSet.getLong("cepcjUid")
        val _tmp_cepcjLocalChangeSeqNum: Long
        _tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmp_cepcjMasterChangeSeqNum: Long
        _tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmp_cepcjLastChangedBy: Int
        _tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmp_cepcjParentContentEntryUid: Long
        _tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmp_cepcjChildContentEntryUid: Long
        _tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmp_childIndex: Int
        _tmp_childIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmp_cepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmp_cepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
        _entity.childIndex = _tmp_childIndex
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every join row unfiltered, using the same mapping and closing pattern as
   * publicContentEntryParentChildJoins; an empty table gives an empty list.
   */
  public override fun all(): List<ContentEntryParentChildJoin> {
    var _result:MutableList<ContentEntryParentChildJoin> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_cepcjUid: Long
        _tmp_cepcjUid = _resultSet.getLong("cepcjUid")
        val _tmp_cepcjLocalChangeSeqNum: Long
        _tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmp_cepcjMasterChangeSeqNum: Long
        _tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmp_cepcjLastChangedBy: Int
        _tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmp_cepcjParentContentEntryUid: Long
        _tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmp_cepcjChildContentEntryUid: Long
        _tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmp_childIndex: Int
        _tmp_childIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmp_cepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmp_cepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
        _entity.childIndex = _tmp_childIndex
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns one join row whose child is the given uid, or null if there is none. The query has
   * LIMIT 1 and no ORDER BY, so when the child has several parents the database decides which row
   * comes back.
   */
  public override fun findParentByChildUuids(childEntryContentUid: Long):
      ContentEntryParentChildJoin? {
    var _result:ContentEntryParentChildJoin?
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ? LIMIT 1")
      _stmtToClose = _stmt
      _stmt.setLong(1, childEntryContentUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // This uses if rather than while, so at most one row is read, in line with the LIMIT 1.
      if(_resultSet.next()) {
        val _tmp_cepcjUid: Long
        _tmp_cepcjUid = _resultSet.getLong("cepcjUid")
        val _tmp_cepcjLocalChangeSeqNum: Long
        _tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmp_cepcjMasterChangeSeqNum: Long
        _tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmp_cepcjLastChangedBy: Int
        _tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmp_cepcjParentContentEntryUid: Long
        _tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmp_cepcjChildContentEntryUid: Long
        _tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmp_childIndex: Int
        _tmp_childIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmp_cepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmp_cepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
        _entity.childIndex = _tmp_childIndex
        _result = _entity
      } else {
        _result = null
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every join row that links some parent to the given child, so the entry's parents come
   * back as join rows, not as ContentEntry objects. The list is empty when the entry has no
   * parent.
   */
  public override fun findListOfParentsByChildUuid(childEntryContentUid: Long):
      List<ContentEntryParentChildJoin> {
    var _result:MutableList<ContentEntryParentChildJoin> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, childEntryContentUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_cepcjUid: Long
        _tmp_cepcjUid = _resultSet.getLong("cepcjUid")
        val _tmp_cepcjLocalChangeSeqNum: Long
        _tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmp_cepcjMasterChangeSeqNum: Long
        _tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmp_cepcjLastChangedBy: Int
        _tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmp_cepcjParentContentEntryUid: Long
        _tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmp_cepcjChildContentEntryUid: Long
        _tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmp_childIndex: Int
        _tmp_childIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmp_cepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmp_cepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
        _entity.childIndex = _tmp_childIndex
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * The same query keyed on the parent column: all join rows whose parent is parentUid. There is
   * no ORDER BY on childIndex, so the order is whatever the database returns.
   */
  public override fun findListOfChildsByParentUuid(parentUid: Long):
      List<ContentEntryParentChildJoin> {
    var _result:MutableList<ContentEntryParentChildJoin> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ?")
      _stmtToClose = _stmt
      _stmt.setLong(1, parentUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmp_cepcjUid: Long
        _tmp_cepcjUid = _resultSet.getLong("cepcjUid")
        val _tmp_cepcjLocalChangeSeqNum: Long
        _tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmp_cepcjMasterChangeSeqNum: Long
        _tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmp_cepcjLastChangedBy: Int
        _tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmp_cepcjParentContentEntryUid: Long
        _tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmp_cepcjChildContentEntryUid: Long
        _tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmp_childIndex: Int
        _tmp_childIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmp_cepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmp_cepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
        _entity.childIndex = _tmp_childIndex
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up the link between one specific parent and one specific child. If the pair is stored
   * twice, LIMIT 1 returns a single row; null means the two entries are not linked.
   */
  public override fun findJoinByParentChildUuids(parentUid: Long, childUid: Long):
      ContentEntryParentChildJoin? {
    var _result:ContentEntryParentChildJoin?
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ? AND cepcjChildContentEntryUid = ? LIMIT 1")
      _stmtToClose = _stmt
      _stmt.setLong(1, parentUid)
      _stmt.setLong(2, childUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmp_cepcjUid: Long
        _tmp_cepcjUid = _resultSet.getLong("cepcjUid")
        val _tmp_cepcjLocalChangeSeqNum: Long
        _tmp_cepcjLocalChangeSeqNum = _resultSet.getLong("cepcjLocalChangeSeqNum")
        val _tmp_cepcjMasterChangeSeqNum: Long
        _tmp_cepcjMasterChangeSeqNum = _resultSet.getLong("cepcjMasterChangeSeqNum")
        val _tmp_cepcjLastChangedBy: Int
        _tmp_cepcjLastChangedBy = _resultSet.getInt("cepcjLastChangedBy")
        val _tmp_cepcjParentContentEntryUid: Long
        _tmp_cepcjParentContentEntryUid = _resultSet.getLong("cepcjParentContentEntryUid")
        val _tmp_cepcjChildContentEntryUid: Long
        _tmp_cepcjChildContentEntryUid = _resultSet.getLong("cepcjChildContentEntryUid")
        val _tmp_childIndex: Int
        _tmp_childIndex = _resultSet.getInt("childIndex")
        val _entity = ContentEntryParentChildJoin()
        _entity.cepcjUid = _tmp_cepcjUid
        _entity.cepcjLocalChangeSeqNum = _tmp_cepcjLocalChangeSeqNum
        _entity.cepcjMasterChangeSeqNum = _tmp_cepcjMasterChangeSeqNum
        _entity.cepcjLastChangedBy = _tmp_cepcjLastChangedBy
        _entity.cepcjParentContentEntryUid = _tmp_cepcjParentContentEntryUid
        _entity.cepcjChildContentEntryUid = _tmp_cepcjChildContentEntryUid
        _entity.childIndex = _tmp_childIndex
        _result = _entity
      } else {
        _result = null
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Totals the file size of the subtree rooted at contentEntryUid and counts its entries. The
   * recursive CTE starts with a row for the root and its size, then adds each child of any row
   * already in the set, each with its own size. An entry's size is the fileSize of its Container
   * with the latest cntLastModified, or NULL if it has none. For example, a root of size 100 with
   * child A of size 50 and child B with no container gives rows (root,100), (A,50) and (B,NULL).
   * The outer filter drops B, giving a fileSize of 150 and a numEntries of 2.
   */
  public override suspend fun getParentChildContainerRecursiveAsync(contentEntryUid: Long):
      UmContentEntriesWithFileSize? {
    var _result:UmContentEntriesWithFileSize?
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The filter containerSize != 0 drops zero sizes and also NULL sizes, because a comparison
      // with NULL is never true.
      val _stmt = _con.prepareStatement("WITH RECURSIVE ContentEntryRecursive(contentEntryUid,containerSize) AS (VALUES (?,  (SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = ? ORDER BY Container.cntLastModified DESC LIMIT 1 )) UNION ALL SELECT inner_pcj.cepcjChildContentEntryUid as contentEntryUid,(SELECT Container.fileSize FROM Container WHERE Container.containerContentEntryUid = inner_pcj.cepcjChildContentEntryUid ORDER BY Container.cntLastModified DESC LIMIT 1 ) AS containerSize FROM ContentEntryParentChildJoin as inner_pcj JOIN ContentEntryRecursive  AS outer_pcj ON outer_pcj.contentEntryUid = inner_pcj.cepcjParentContentEntryUid)  SELECT sum(ContentEntryRecursive.containerSize) as fileSize, count(*) as numEntries FROM ContentEntryRecursive WHERE containerSize != 0")
      _stmtToClose = _stmt
      // The root uid is bound twice: once as the seed row's uid and once inside the subquery that
      // finds the root's container size.
      _stmt.setLong(1, contentEntryUid)
      _stmt.setLong(2, contentEntryUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An aggregate without GROUP BY returns exactly one row even when no row qualifies. In that
      // case count is 0 and sum is NULL, which getLong reads as 0, so the result is an entity with
      // both values 0.
      if(_resultSet.next()) {
        val _tmp_numEntries: Int
        _tmp_numEntries = _resultSet.getInt("numEntries")
        val _tmp_fileSize: Long
        _tmp_fileSize = _resultSet.getLong("fileSize")
        val _entity = UmContentEntriesWithFileSize()
        _entity.numEntries = _tmp_numEntries
        _entity.fileSize = _tmp_fileSize
        _result = _entity
      } else {
        _result = null
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns entries that are a parent in at least one join row and a child in none, which are the
   * roots of the hierarchy that have children. An entry with no links at all fails the EXISTS test
   * and is excluded.
   */
  public override suspend fun selectTopEntries(): List<ContentEntry> {
    var _result:MutableList<ContentEntry> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT ContentEntry.* FROM ContentEntry WHERE NOT EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjChildContentEntryUid = ContentEntry.contentEntryUid) AND EXISTS(SELECT cepcjUid FROM ContentEntryParentChildJoin WHERE cepcjParentContentEntryUid = ContentEntry.contentEntryUid)")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are mapped by name onto ContentEntry. getString keeps NULL as null, getBoolean
      // reads a NULL flag as false, and numeric getters read NULL as 0.
      while(_resultSet.next()) {
        val _tmp_contentEntryUid: Long
        _tmp_contentEntryUid = _resultSet.getLong("contentEntryUid")
        val _tmp_title: String?
        _tmp_title = _resultSet.getString("title")
        val _tmp_description: String?
        _tmp_description = _resultSet.getString("description")
        val _tmp_entryId: String?
        _tmp_entryId = _resultSet.getString("entryId")
        val _tmp_author: String?
        _tmp_author = _resultSet.getString("author")
        val _tmp_publisher: String?
        _tmp_publisher = _resultSet.getString("publisher")
        val _tmp_licenseType: Int
        _tmp_licenseType = _resultSet.getInt("licenseType")
        val _tmp_licenseName: String?
        _tmp_licenseName = _resultSet.getString("licenseName")
        val _tmp_licenseUrl: String?
        _tmp_licenseUrl = _resultSet.getString("licenseUrl")
        val _tmp_sourceUrl: String?
        _tmp_sourceUrl = _resultSet.getString("sourceUrl")
        val _tmp_thumbnailUrl: String?
        _tmp_thumbnailUrl = _resultSet.getString("thumbnailUrl")
        val _tmp_lastModified: Long
        _tmp_lastModified = _resultSet.getLong("lastModified")
        val _tmp_primaryLanguageUid: Long
        _tmp_primaryLanguageUid = _resultSet.getLong("primaryLanguageUid")
        val _tmp_languageVariantUid: Long
        _tmp_languageVariantUid = _resultSet.getLong("languageVariantUid")
        val _tmp_contentFlags: Int
        _tmp_contentFlags = _resultSet.getInt("contentFlags")
        val _tmp_leaf: Boolean
        _tmp_leaf = _resultSet.getBoolean("leaf")
        val _tmp_publik: Boolean
        _tmp_publik = _resultSet.getBoolean("publik")
        val _tmp_ceInactive: Boolean
        _tmp_ceInactive = _resultSet.getBoolean("ceInactive")
        val _tmp_contentTypeFlag: Int
        _tmp_contentTypeFlag = _resultSet.getInt("contentTypeFlag")
        val _tmp_contentEntryLocalChangeSeqNum: Long
        _tmp_contentEntryLocalChangeSeqNum = _resultSet.getLong("contentEntryLocalChangeSeqNum")
        val _tmp_contentEntryMasterChangeSeqNum: Long
        _tmp_contentEntryMasterChangeSeqNum = _resultSet.getLong("contentEntryMasterChangeSeqNum")
        val _tmp_contentEntryLastChangedBy: Int
        _tmp_contentEntryLastChangedBy = _resultSet.getInt("contentEntryLastChangedBy")
        val _entity = ContentEntry()
        _entity.contentEntryUid = _tmp_contentEntryUid
        _entity.title = _tmp_title
        _entity.description = _tmp_description
        _entity.entryId = _tmp_entryId
        _entity.author = _tmp_author
        _entity.publisher = _tmp_publisher
        _entity.licenseType = _tmp_licenseType
        _entity.licenseName = _tmp_licenseName
        _entity.licenseUrl = _tmp_licenseUrl
        _entity.sourceUrl = _tmp_sourceUrl
        _entity.thumbnailUrl = _tmp_thumbnailUrl
        _entity.lastModified = _tmp_lastModified
        _entity.primaryLanguageUid = _tmp_primaryLanguageUid
        _entity.languageVariantUid = _tmp_languageVariantUid
        _entity.contentFlags = _tmp_contentFlags
        _entity.leaf = _tmp_leaf
        _entity.publik = _tmp_publik
        _entity.ceInactive = _tmp_ceInactive
        _entity.contentTypeFlag = _tmp_contentTypeFlag
        _entity.contentEntryLocalChangeSeqNum = _tmp_contentEntryLocalChangeSeqNum
        _entity.contentEntryMasterChangeSeqNum = _tmp_contentEntryMasterChangeSeqNum
        _entity.contentEntryLastChangedBy = _tmp_contentEntryLastChangedBy
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Upserts every row on a freshly opened connection, replacing any row with the same cepcjUid on
   * SQLite and PostgreSQL, then reports the change.
   */
  public override fun replaceList(entries: List<ContentEntryParentChildJoin>) {
    _insertAdapterContentEntryParentChildJoin_upsert.insertList(entries, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
  }

  /**
   * Single-row form of replaceList, using the same upsert adapter followed by the same change
   * notice.
   */
  public override fun insertWithReplace(parentChildJoinDao: ContentEntryParentChildJoin): Unit {
    _insertAdapterContentEntryParentChildJoin_upsert.insert(parentChildJoinDao, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
  }

  /**
   * Reparents the join rows whose cepcjUid is in selectedItems, so that their parent becomes
   * contentEntryUid. It also stamps cepcjLastChangedBy with nodeClientId from one SyncNode row.
   * The IN test is on cepcjUid, so selectedItems must hold join uids, not ContentEntry uids.
   */
  public override suspend fun moveListOfEntriesToNewParent(contentEntryUid: Long,
      selectedItems: List<Long>) {
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // When the driver supports JDBC arrays, the IN (?) text is passed through
      // adjustQueryWithSelectInParam before it is prepared. Otherwise PreparedStatementArrayProxy
      // wraps the connection so that it can accept the array parameter.
      val _stmt = if(_db.jdbcArraySupported) {
      _con.prepareStatement(_db.adjustQueryWithSelectInParam("""
      |UPDATE ContentEntryParentChildJoin 
      |               SET cepcjParentContentEntryUid = ?, 
      |               cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) 
      |               WHERE cepcjUid IN (?)""".trimMargin()))
      } else {
      PreparedStatementArrayProxy("""
      |UPDATE ContentEntryParentChildJoin 
      |               SET cepcjParentContentEntryUid = ?, 
      |               cepcjLastChangedBy = (SELECT nodeClientId FROM SyncNode LIMIT 1) 
      |               WHERE cepcjUid IN (?)""".trimMargin(), _con)
      }
      _stmtToClose = _stmt
      _stmt.setLong(1, contentEntryUid)
      // The array is built to match the statement chosen above: from the real connection when
      // arrays are supported, and from the proxy otherwise. Both use the BIGINT element type for
      // the Long uids.
      if(_db.jdbcArraySupported) {
      _stmt.setArray(2, _con.createArrayOf("BIGINT", selectedItems.toTypedArray()))
      } else {
      _stmt.setArray(2, PreparedStatementArrayProxy.createArrayOf("BIGINT",
      selectedItems.toTypedArray()))
      }
      val _numUpdates = _stmt.executeUpdate()
      // The table-change notice is sent only when at least one row changed, so a call that matches
      // no uid leaves observers untouched.
      if(_numUpdates > 0) {
        _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))

      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Inserts one row with the plain adapter, reports the change, and then returns the value given
   * by insertAndReturnId.
   */
  public override fun insert(entity: ContentEntryParentChildJoin): Long {
    val _retVal = _insertAdapterContentEntryParentChildJoin_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    return _retVal
  }

  /**
   * Suspend form of insert, with the same adapter call, notice and return value.
   */
  public override suspend fun insertAsync(entity: ContentEntryParentChildJoin): Long {
    val _retVal = _insertAdapterContentEntryParentChildJoin_.insertAndReturnId(entity,
        _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
    return _retVal
  }

  /**
   * Inserts every row with the plain adapter, then sends a single change notice for the whole
   * list.
   */
  public override fun insertList(entityList: List<ContentEntryParentChildJoin>): Unit {
    _insertAdapterContentEntryParentChildJoin_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
  }

  /**
   * Updates each row by cepcjUid, overwriting all of its other columns. Autocommit is switched off
   * after the statement is prepared, so all the updates take effect together at the single commit.
   * An exception before the commit skips it and is rethrown. The change notice comes after
   * finally, so it runs only when no exception escaped, and it runs even when no row matched or
   * the list is empty.
   */
  public override fun updateList(entityList: List<ContentEntryParentChildJoin>): Unit {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContentEntryParentChildJoin SET cepcjLocalChangeSeqNum = ?, cepcjMasterChangeSeqNum = ?, cepcjLastChangedBy = ?, cepcjParentContentEntryUid = ?, cepcjChildContentEntryUid = ?, childIndex = ? WHERE cepcjUid = ?")
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.cepcjLocalChangeSeqNum)
        _stmt.setLong(2, _entity.cepcjMasterChangeSeqNum)
        _stmt.setInt(3, _entity.cepcjLastChangedBy)
        _stmt.setLong(4, _entity.cepcjParentContentEntryUid)
        _stmt.setLong(5, _entity.cepcjChildContentEntryUid)
        _stmt.setInt(6, _entity.childIndex)
        // The uid is bound last because it fills the WHERE placeholder at index 7, after the six
        // SET columns.
        _stmt.setLong(7, _entity.cepcjUid)
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
  }

  /**
   * Single-row update that keeps the connection's own commit mode. A uid that matches no row
   * updates nothing, but the change notice is still sent.
   */
  public override fun update(entity: ContentEntryParentChildJoin): Unit {
    var _con: java.sql.Connection? = null
    var _stmt: java.sql.PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE ContentEntryParentChildJoin SET cepcjLocalChangeSeqNum = ?, cepcjMasterChangeSeqNum = ?, cepcjLastChangedBy = ?, cepcjParentContentEntryUid = ?, cepcjChildContentEntryUid = ?, childIndex = ? WHERE cepcjUid = ?")
      _stmt.setLong(1, entity.cepcjLocalChangeSeqNum)
      _stmt.setLong(2, entity.cepcjMasterChangeSeqNum)
      _stmt.setInt(3, entity.cepcjLastChangedBy)
      _stmt.setLong(4, entity.cepcjParentContentEntryUid)
      _stmt.setLong(5, entity.cepcjChildContentEntryUid)
      _stmt.setInt(6, entity.childIndex)
      _stmt.setLong(7, entity.cepcjUid)
      _stmt.executeUpdate()
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("ContentEntryParentChildJoin"))
  }
}
