/*
 * Stores and reads ContentCategorySchema rows through plain JDBC on top of a DoorDatabase. Inserts
 * go through an EntityInsertionAdapter built once in the init block, while reads and updates write
 * their SQL inline. Every query and update opens its own connection and closes it in a finally
 * block, in reverse order of opening. Every SQLException is printed and rethrown wrapped in a
 * RuntimeException. After each write that succeeds, the table name is passed to
 * handleTableChanged.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.ContentCategorySchema
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract ContentCategorySchemaDao against the connection and database type
 * supplied by the DoorDatabase passed in.
 */
class ContentCategorySchemaDao_JdbcKt(
    val _db: DoorDatabase) : ContentCategorySchemaDao() {


    /**
     * Built once in init and shared by insert, insertAsync and insertList, so the insert SQL and
     * the binding order are defined in one place.
     */
    val _insertAdapterContentCategorySchema_: EntityInsertionAdapter<ContentCategorySchema>

    init {
        // The type read here goes to the adapter's constructor, but makeSql reads _db.jdbcDbType
        // again each time it builds its SQL.
        val _dbType = _db.jdbcDbType
        this._insertAdapterContentCategorySchema_ = object : EntityInsertionAdapter<ContentCategorySchema>(_dbType) {
            // On PostgreSQL (db type 2) a zero uid is bound as null so the sequence supplies it
            override fun makeSql(returnsId: Boolean) = "INSERT INTO ContentCategorySchema\n" +
                    "        (contentCategorySchemaUid, schemaName, schemaUrl, contentCategorySchemaLocalChangeSeqNum,\n" +
                    "        contentCategorySchemaMasterChangeSeqNum, contentCategorySchemaLastChangedBy,\n" +
                    "        contentCategorySchemaLct)\n" +
                    "    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('ContentCategorySchema_contentCategorySchemaUid_seq'))" else "?"},\n" +
                    "        ?, ?, ?, ?, ?, ?)\n" +
                    "\n" +
                    "     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING contentCategorySchemaUid " else ""} "

            // Parameter indexes 1 to 7 must follow the column order in makeSql; adding or moving a
            // column means changing both places.
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentCategorySchema) {
                // For example, an entity with uid 0 binds SQL NULL at index 1, while uid 42 binds
                // 42 as given.
                if(entity.contentCategorySchemaUid == 0L) {
                    stmt.setObject(1, null)
                }else {
                    stmt.setLong(1, entity.contentCategorySchemaUid)
                }
                stmt.setString(2, entity.schemaName)
                stmt.setString(3, entity.schemaUrl)
                stmt.setLong(4, entity.contentCategorySchemaLocalChangeSeqNum)
                stmt.setLong(5, entity.contentCategorySchemaMasterChangeSeqNum)
                stmt.setInt(6, entity.contentCategorySchemaLastChangedBy)
                stmt.setLong(7, entity.contentCategorySchemaLct)
            }

        }
    }

    /**
     * Has no WHERE clause, so every row in the table is returned whatever its content; an empty
     * table gives an empty list.
     */
    override fun publicContentCategorySchemas(): List<ContentCategorySchema> {
        val _retList = mutableListOf<ContentCategorySchema>()
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            val _sql = """SELECT ContentCategorySchema.* FROM ContentCategorySchema"""
            _stmt = _con.prepareStatement(_sql)
            _resultSet = _stmt.executeQuery()
            while(_resultSet.next()) {
                val _retVal = com.mineza.lib.db.entities.ContentCategorySchema()
                // Columns are read by name, so this mapping does not depend on the column order
                // that SELECT * returns.
                _retVal.contentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
                _retVal.schemaName = _resultSet.getString("schemaName")
                _retVal.schemaUrl = _resultSet.getString("schemaUrl")
                _retVal.contentCategorySchemaLocalChangeSeqNum = _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
                _retVal.contentCategorySchemaMasterChangeSeqNum = _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
                _retVal.contentCategorySchemaLastChangedBy = _resultSet.getInt("contentCategorySchemaLastChangedBy")
                _retVal.contentCategorySchemaLct = _resultSet.getLong("contentCategorySchemaLct")
                _retList.add(_retVal)
            }
        }catch(_e: SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            // The result set, then the statement, then the connection are closed. Each null check
            // covers a failure before that object was created.
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _retList
    }


    /**
     * Returns null when no row has this schemaUrl. If several rows match, only the first row read
     * is mapped, and without ORDER BY the database decides which row that is.
     */
    override fun findBySchemaUrl(schemaUrl: String): ContentCategorySchema? {
        var _result: ContentCategorySchema? = null
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        var _resultSet: ResultSet? = null
        try {
            _con = _db.openConnection()
            val _sql = "SELECT * FROM ContentCategorySchema WHERE schemaUrl = ?"
            _stmt = _con.prepareStatement(_sql)
            _stmt.setString(1, schemaUrl)
            _resultSet = _stmt.executeQuery()
            if(_resultSet.next()) {
                val _retVal = ContentCategorySchema()
                _retVal.contentCategorySchemaUid = _resultSet.getLong("contentCategorySchemaUid")
                _retVal.schemaName = _resultSet.getString("schemaName")
                _retVal.schemaUrl = _resultSet.getString("schemaUrl")
                _retVal.contentCategorySchemaLocalChangeSeqNum = _resultSet.getLong("contentCategorySchemaLocalChangeSeqNum")
                _retVal.contentCategorySchemaMasterChangeSeqNum = _resultSet.getLong("contentCategorySchemaMasterChangeSeqNum")
                _retVal.contentCategorySchemaLastChangedBy = _resultSet.getInt("contentCategorySchemaLastChangedBy")
                _retVal.contentCategorySchemaLct = _resultSet.getLong("contentCategorySchemaLct")
                _result = _retVal
            }
        }catch(_e: SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_resultSet != null) _resultSet.close()
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        return _result
    }

    /**
     * If the adapter throws, handleTableChanged is never reached, so the table is reported as
     * changed only after the insert has returned an id.
     */
    override fun insert(entity: ContentCategorySchema): Long {
        val _retVal = _insertAdapterContentCategorySchema_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("ContentCategorySchema"))
        return _retVal
    }

    /**
     * Runs the same blocking adapter call as insert, with no suspension point of its own.
     */
    override suspend fun insertAsync(entity: ContentCategorySchema): Long {
        val _retVal = _insertAdapterContentCategorySchema_.insertAndReturnId(entity, _db.openConnection())
        _db.handleTableChanged(listOf("ContentCategorySchema"))
        return _retVal
    }

    /**
     * No id is returned here. The whole list is passed to the adapter on a single connection.
     */
    override fun insertList(entityList: List<ContentCategorySchema>) {
        _insertAdapterContentCategorySchema_.insertList(entityList, _db.openConnection())
        _db.handleTableChanged(listOf("ContentCategorySchema"))
    }

    /**
     * Each entity is matched by its uid. A uid with no row in the table updates nothing and raises
     * no error.
     */
    override fun updateList(entityList: List<ContentCategorySchema>) {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            // The uid is bound last because it belongs to the WHERE clause, after the six SET
            // parameters.
            val _sql = "UPDATE ContentCategorySchema SET schemaName = ?, schemaUrl = ?, contentCategorySchemaLocalChangeSeqNum = ?, contentCategorySchemaMasterChangeSeqNum = ?, contentCategorySchemaLastChangedBy = ?, contentCategorySchemaLct = ? WHERE contentCategorySchemaUid = ?"
            _stmt = _con.prepareStatement(_sql)
            // Turning off auto-commit makes the updates in the loop one transaction. It is
            // committed only after every row has run, so a failure part way through never reaches
            // commit.
            _con.autoCommit = false
            // The prepared statement is reused for each entity by binding new parameters before
            // every executeUpdate.
            for(_entity in entityList) {
                _stmt.setString(1, _entity.schemaName)
                _stmt.setString(2, _entity.schemaUrl)
                _stmt.setLong(3, _entity.contentCategorySchemaLocalChangeSeqNum)
                _stmt.setLong(4, _entity.contentCategorySchemaMasterChangeSeqNum)
                _stmt.setInt(5, _entity.contentCategorySchemaLastChangedBy)
                _stmt.setLong(6, _entity.contentCategorySchemaLct)
                _stmt.setLong(7, _entity.contentCategorySchemaUid)
                _stmt.executeUpdate()
            }
            // An empty list still reaches this commit, and handleTableChanged below is still
            // called.
            _con.commit()
        }catch(_e: SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        // Sits outside the try, so an exception from any update skips the change notice.
        _db.handleTableChanged(listOf("ContentCategorySchema"))
    }

    /**
     * Runs one UPDATE with no explicit transaction here. The result of executeUpdate is not used,
     * so a uid that matches no row gives no signal.
     */
    override fun update(entity: ContentCategorySchema) {
        var _stmt: PreparedStatement? = null
        var _con: Connection? = null
        try {
            _con = _db.openConnection()
            val _sql = "UPDATE ContentCategorySchema SET schemaName = ?, schemaUrl = ?, contentCategorySchemaLocalChangeSeqNum = ?, contentCategorySchemaMasterChangeSeqNum = ?, contentCategorySchemaLastChangedBy = ?, contentCategorySchemaLct = ? WHERE contentCategorySchemaUid = ?"
            _stmt = _con.prepareStatement(_sql)
            _stmt.setString(1, entity.schemaName)
            _stmt.setString(2, entity.schemaUrl)
            _stmt.setLong(3, entity.contentCategorySchemaLocalChangeSeqNum)
            _stmt.setLong(4, entity.contentCategorySchemaMasterChangeSeqNum)
            _stmt.setInt(5, entity.contentCategorySchemaLastChangedBy)
            _stmt.setLong(6, entity.contentCategorySchemaLct)
            _stmt.setLong(7, entity.contentCategorySchemaUid)
            _stmt.executeUpdate()
        }catch(_e: SQLException){
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }
        // Reached only when the update did not throw, which matches the order the other write
        // methods follow.
        _db.handleTableChanged(listOf("ContentCategorySchema"))
    }
}
