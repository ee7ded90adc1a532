/*
 * Implements the ContentCategory DAO over JDBC, with each query opening its own connection from
 * the DoorDatabase. Reads map every column of a row into a new ContentCategory. Inserts go through
 * one insertion adapter built in init, whose SQL depends on the database type. Every write then
 * calls handleTableChanged for the ContentCategory table, and it does so only after the statement
 * work returns without throwing. SQLExceptions are printed and rethrown as RuntimeException, and
 * the finally blocks close whatever resources were opened.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentCategory

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

class ContentCategoryDao_JdbcKt(
    val _db: DoorDatabase
) : ContentCategoryDao() {

    /**
     * Built once in init and shared by insert, insertAsync and insertList, so every insert uses
     * the same SQL rules and the same binding order.
     */
    val _insertAdapterContentCategory_: EntityInsertionAdapter<ContentCategory>

    init {
        val _dbType = _db.jdbcDbType
        // The adapter receives the database type, and makeSql also reads _db.jdbcDbType itself
        // when it builds the statement text.
        this._insertAdapterContentCategory_ = object : EntityInsertionAdapter<ContentCategory>
                                                       (_dbType) {
            // jdbcDbType 2 is PostgreSQL, which needs the sequence default and RETURNING clause
            override fun makeSql(returnsId: Boolean): String {
                // Only the first VALUES placeholder changes with the type. With type 2 it becomes
                // COALESCE(?, nextval(...)), so a NULL uid takes the next sequence value.
                // RETURNING is added only when type is 2 and returnsId is true, so type 2 with
                // returnsId false gives plain INSERT text.
                val _sql = "INSERT INTO ContentCategory\n        (contentCategoryUid, " +
                        "ctnCatContentCategorySchemaUid, name, " +
                        "contentCategoryLocalChangeSeqNum,\n        " +
                        "contentCategoryMasterChangeSeqNum, contentCategoryLastChangedBy," +
                        " contentCategoryLct)\n    " + "VALUES (" +
                        (if (_db.jdbcDbType == 2) {"COALESCE(?,nextval('ContentCategory_contentCategoryUid_seq'))"}else{"?"}) + ", ?, ?, ?, ?," +
                        "\n        ?, ?)" +"\n\n     " + (if(_db.jdbcDbType == 2 && returnsId){" RETURNING contentCategoryUid "}else{""}) + " "
                return _sql
            }

            @Throws(SQLException::class)
            override fun bindPreparedStmtToEntity(_stmt: PreparedStatement, entity: ContentCategory) {
                // A uid of 0 is sent as SQL NULL rather than 0, which lets the COALESCE in makeSql
                // draw a sequence value for it. For example, uid 0 binds NULL, while uid 42 binds
                // 42 and is inserted as given.
                if(entity.contentCategoryUid == 0L){
                    _stmt.setObject(1, null)
                }else{
                    _stmt.setLong(1, entity.contentCategoryUid)
                }
                // Indexes 2 to 7 must follow the column order written in makeSql, so adding or
                // reordering a column means changing both places.
                _stmt.setLong(2, entity.ctnCatContentCategorySchemaUid)
                _stmt.setString(3, entity.name)
                _stmt.setLong(4, entity.contentCategoryLocalChangeSeqNum)
                _stmt.setLong(5, entity.contentCategoryMasterChangeSeqNum)
                _stmt.setInt(6, entity.contentCategoryLastChangedBy)
                _stmt.setLong(7, entity.contentCategoryLct)
            }
        }
    }


    /**
     * Returns every ContentCategory row with no WHERE clause, built into a new list. An empty
     * table gives an empty list, not null.
     */
    override fun publicContentCategories(): List<ContentCategory> {
        var _result: MutableList<ContentCategory>
         _result = mutableListOf()
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT ContentCategory.* FROM ContentCategory")
            _resultSet = _stmt.executeQuery()

            // Under JDBC, getLong and getInt return 0 for SQL NULL while getString returns null,
            // so only name can come back null here.
            while(_resultSet.next()){
                var _tmpentity: ContentCategory? = null
                val _tmpContentCategoryUid: Long
                _tmpContentCategoryUid = _resultSet.getLong("contentCategoryUid")
                val _tmpCtnCatContentCategorySchemaUid: Long
                _tmpCtnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
                val _tmpName: String?
                _tmpName = _resultSet.getString("name")
                val _tmpContentCategoryLocalChangeSeqNum: Long
                _tmpContentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
                val _tmpContentCategoryMasterChangeSeqNum: Long
                _tmpContentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
                val _tmpContentCategoryLastChangedBy: Int
                _tmpContentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
                val _tmpContentCategoryLct: Long
                _tmpContentCategoryLct = _resultSet.getLong("contentCategoryLct")
                _tmpentity = ContentCategory()
                _tmpentity.contentCategoryUid = _tmpContentCategoryUid
                _tmpentity.ctnCatContentCategorySchemaUid = _tmpCtnCatContentCategorySchemaUid
                _tmpentity.name = _tmpName
                _tmpentity.contentCategoryLocalChangeSeqNum = _tmpContentCategoryLocalChangeSeqNum
                _tmpentity.contentCategoryMasterChangeSeqNum = _tmpContentCategoryMasterChangeSeqNum
                _tmpentity.contentCategoryLastChangedBy = _tmpContentCategoryLastChangedBy
                _tmpentity.contentCategoryLct = _tmpContentCategoryLct
                _result.add(_tmpentity)
            }
        }catch(e: SQLException) {
            // The stack trace is printed and the error is rethrown unchecked, so callers never see
            // a checked SQLException. The finally block still closes the resources.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Resources close in the reverse of the order they were opened. A null means that step
            // never ran, for example when openConnection threw.
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Matches on both schema uid and exact name. It returns the first matching row, or null when
     * none match. There is no ORDER BY, so when several rows match, the one returned depends on
     * the database.
     */
    override fun findCategoryBySchemaIdAndName(schemaId: Long, name: String): ContentCategory? {
        var _result: ContentCategory? = null
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("SELECT * FROM ContentCategory WHERE ctnCatContentCategorySchemaUid = ? AND name = ?")
            _stmt.setLong(1, schemaId)
            _stmt.setString(2, name)
            _resultSet = _stmt.executeQuery()

            while(_resultSet.next()){
                var _tmpentity: ContentCategory? = null
                val _tmpContentCategoryUid: Long
                _tmpContentCategoryUid = _resultSet.getLong("contentCategoryUid")
                val _tmpCtnCatContentCategorySchemaUid: Long
                _tmpCtnCatContentCategorySchemaUid = _resultSet.getLong("ctnCatContentCategorySchemaUid")
                val _tmpName: String?
                _tmpName = _resultSet.getString("name")
                val _tmpContentCategoryLocalChangeSeqNum: Long
                _tmpContentCategoryLocalChangeSeqNum = _resultSet.getLong("contentCategoryLocalChangeSeqNum")
                val _tmpContentCategoryMasterChangeSeqNum: Long
                _tmpContentCategoryMasterChangeSeqNum = _resultSet.getLong("contentCategoryMasterChangeSeqNum")
                val _tmpContentCategoryLastChangedBy: Int
                _tmpContentCategoryLastChangedBy = _resultSet.getInt("contentCategoryLastChangedBy")
                val _tmpContentCategoryLct: Long
                _tmpContentCategoryLct = _resultSet.getLong("contentCategoryLct")
                _tmpentity = ContentCategory()
                _tmpentity.contentCategoryUid = _tmpContentCategoryUid
                _tmpentity.ctnCatContentCategorySchemaUid = _tmpCtnCatContentCategorySchemaUid
                _tmpentity.name = _tmpName
                _tmpentity.contentCategoryLocalChangeSeqNum = _tmpContentCategoryLocalChangeSeqNum
                _tmpentity.contentCategoryMasterChangeSeqNum = _tmpContentCategoryMasterChangeSeqNum
                _tmpentity.contentCategoryLastChangedBy = _tmpContentCategoryLastChangedBy
                _tmpentity.contentCategoryLct = _tmpContentCategoryLct
                // The break stops after the first row, so any further matches are never read.
                _result = _tmpentity
                break
            }
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _resultSet?.close()
            _stmt?.close()
            _con?.close()
        }
        return _result
    }

    /**
     * Gives the adapter a fresh connection and returns the id it reports. The table-change notice
     * is sent only after insertAndReturnId returns, so an exception skips it.
     */
    override fun insert(entity: ContentCategory): Long {
        val _retVal = _insertAdapterContentCategory_.insertAndReturnId(entity,
            _db.openConnection()
        )
        _db.handleTableChanged(listOf("ContentCategory"))
        return _retVal
    }

    /**
     * The body is the same as insert. The JDBC calls run directly on the coroutine's current
     * thread, with no dispatcher switch shown here.
     */
    override suspend fun insertAsync(entity: ContentCategory): Long {
        val _retVal = _insertAdapterContentCategory_.insertAndReturnId(entity,
            _db.openConnection()
        )
        _db.handleTableChanged(listOf("ContentCategory"))
        return _retVal
    }

    /**
     * Inserts the whole list through the adapter on one fresh connection, then sends one
     * table-change notice for the batch.
     */
    override fun insertList(entityList: List<ContentCategory>) {
        _insertAdapterContentCategory_.insertList(entityList,
            _db.openConnection()
        )
        _db.handleTableChanged(listOf("ContentCategory"))
    }

    /**
     * Runs one UPDATE per entity inside a single transaction on one connection. An empty list
     * commits nothing but still sends the table-change notice.
     */
    override fun updateList(entityList: List<ContentCategory>) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE ContentCategory SET " +
                "ctnCatContentCategorySchemaUid = ?, name = ?, " +
                "contentCategoryLocalChangeSeqNum = ?, " +
                "contentCategoryMasterChangeSeqNum = ?, contentCategoryLastChangedBy = ?," +
                " contentCategoryLct = ? " +
                "WHERE contentCategoryUid = ?")
            // Autocommit is turned off before the loop, so the updates take effect together at
            // commit rather than row by row.
            _con.autoCommit = false
            // The same prepared statement is reused, and each pass overwrites all seven parameters
            // before executing.
            for(_entity in entityList) {
                _stmt.setLong(1, _entity.ctnCatContentCategorySchemaUid)
                _stmt.setString(2, _entity.name)
                _stmt.setLong(3, _entity.contentCategoryLocalChangeSeqNum)
                _stmt.setLong(4, _entity.contentCategoryMasterChangeSeqNum)
                _stmt.setInt(5, _entity.contentCategoryLastChangedBy)
                _stmt.setLong(6, _entity.contentCategoryLct)
                // The uid is only the WHERE key and is never changed. An entity whose uid has no
                // row updates zero rows without an error.
                _stmt.setLong(7, _entity.contentCategoryUid)
                _stmt.executeUpdate()
            }
            // This is reached only when every executeUpdate succeeded, because an SQLException
            // jumps straight to the catch block.
            _con.commit()
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _stmt?.close()
            _con?.close()
        }
        // It sits after the finally block, so it runs only when no exception escaped.
        _db.handleTableChanged(listOf("ContentCategory"))
    }

    /**
     * Updates one row by uid with the connection's default autocommit setting. Parameters 1 to 6
     * set the columns and 7 is the key.
     */
    override fun update(entity: ContentCategory) {
        var _con: Connection? = null
        var _stmt: PreparedStatement? = null
        try {
            _con = _db.openConnection()
            _stmt = _con.prepareStatement("UPDATE ContentCategory SET " +
                "ctnCatContentCategorySchemaUid = ?, name = ?, " +
                "contentCategoryLocalChangeSeqNum = ?, " +
                "contentCategoryMasterChangeSeqNum = ?, contentCategoryLastChangedBy = ?," +
                " contentCategoryLct = ? " + "WHERE contentCategoryUid = ?")
            _stmt.setLong(1, entity.ctnCatContentCategorySchemaUid)
            _stmt.setString(2, entity.name)
            _stmt.setLong(3, entity.contentCategoryLocalChangeSeqNum)
            _stmt.setLong(4, entity.contentCategoryMasterChangeSeqNum)
            _stmt.setInt(5, entity.contentCategoryLastChangedBy)
            _stmt.setLong(6, entity.contentCategoryLct)
            _stmt.setLong(7, entity.contentCategoryUid)
            _stmt.executeUpdate()
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            _stmt?.close()
            _con?.close()
        }
        _db.handleTableChanged(listOf("ContentCategory"))
    }

}
