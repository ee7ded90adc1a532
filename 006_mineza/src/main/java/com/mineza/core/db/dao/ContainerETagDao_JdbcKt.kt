/*
 * Stores and reads ContainerETag rows, which map a container uid to an etag string, over JDBC.
 * Inserts go through one shared insertion adapter, which builds its SQL for the current database
 * type. Reads and updates prepare their own statements through the database helper. A lookup
 * returns the first matching etag, or null if there is none.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.useResults
import com.mineza.lib.db.entities.ContainerETag
import java.sql.PreparedStatement

class ContainerETagDao_JdbcKt(
    val _db: DoorDatabase
): ContainerETagDao() {

    /**
     * Insert, insertAsync and insertList all use this adapter, and it binds ceContainerUid then
     * cetag in the column order of the INSERT.
     */
    val _insertAdapterContainerETag_: EntityInsertionAdapter<ContainerETag> = object: EntityInsertionAdapter<ContainerETag>(_db) {
        override fun makeSql(returnsId: Boolean): String {
            val sb = StringBuilder()
            sb.append("INSERT INTO ContainerETag (ceContainerUid, cetag) VALUES(?, ?)")
            // 1 = SQLite, 2 = Postgres (only Postgres supports RETURNING)
            when(dbType) {
                1 -> { }
                // On Postgres with returnsId false nothing is appended, so the SQL is the same as
                // the SQLite form.
                2 -> if(returnsId) {
                    sb.append(" RETURNING ceContainerUid")
                }
                else -> throw IllegalArgumentException("Unsupported db type")
            }

            return sb.toString()
        }

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContainerETag) {
            stmt.setLong(1, entity.ceContainerUid)
            stmt.setString(2, entity.cetag)
        }
    }

    override fun getEtagOfContainer(containerUid: Long): String? {
      var _result: String? = null
      val _stmtConfig = PreparedStatementConfig("SELECT cetag FROM ContainerETag WHERE ceContainerUid = ?",
          postgreSql = "SELECT cetag FROM ContainerETag WHERE ceContainerUid = ?\n")
      _db.prepareAndUseStatement(_stmtConfig) { _stmt ->
        _stmt.setLong(1, containerUid)
        _stmt.executeQuery().useResults { _resultSet ->
          if(_resultSet.next()) {
            val _result_entity = _resultSet.getString(1)
            _result = _result_entity
          }
        }
      }
      return _result
    }

    override fun insert(entity: ContainerETag): Long {
      val _retVal = _insertAdapterContainerETag_.insertAndReturnId(entity)
      return _retVal
    }

    override suspend fun insertAsync(entity: ContainerETag): Long {
      val _retVal = _insertAdapterContainerETag_.insertAndReturnIdAsync(entity)
      return _retVal
    }

    override fun insertList(entityList: List<ContainerETag>) {
      _insertAdapterContainerETag_.insertList(entityList)
    }

    override fun updateList(entityList: List<ContainerETag>) {
      val _sql = "UPDATE ContainerETag SET cetag = ? WHERE ceContainerUid = ?"
      _db.prepareAndUseStatement(_sql) { _stmt ->
        _stmt.connection.autoCommit = false
        entityList.forEach { _entity ->
          _stmt.setString(1, _entity.cetag)
          _stmt.setLong(2,_entity.ceContainerUid
          )
          // Each entity runs its own update, and an entity whose uid has no row changes nothing.
          _stmt.executeUpdate()
        }
        _stmt.connection.commit()
      }
    }

    override fun update(entity: ContainerETag) {
      val _sql = "UPDATE ContainerETag SET cetag = ? WHERE ceContainerUid = ?"
      _db.prepareAndUseStatement(_sql) { _stmt ->
        _stmt.setString(1, entity.cetag)
        _stmt.setLong(2, entity.ceContainerUid)
        // Unlike updateList, this runs under the connection's current commit mode.
        _stmt.executeUpdate()
      }
    }
}
