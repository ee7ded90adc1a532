/*
 * Writes PersonGroup rows through plain JDBC, using an insertion adapter that chooses SQL by
 * database type and binds entity fields by position. Both inserts pass the entity to the adapter
 * and return the id it reports.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.lib.db.entities.PersonGroup
import java.sql.PreparedStatement

class PersonGroupDao_JdbcImpl(private val _db: JdbcDatabase) : PersonGroupDao() {

    /**
     * The eight placeholders must keep the column order of the INSERT, because bindEntity binds
     * positions 1 to 8 in that same order.
     */
    private val _insertAdapterPersonGroup_: EntityInsertionAdapter<PersonGroup> = object : EntityInsertionAdapter<PersonGroup>(_db) {
        override fun insertQuery(isReplace: kotlin.Boolean): String {
             // Only dbType() values 1 and 2 have SQL; any other value throws
             // IllegalArgumentException. On type 2, RETURNING groupUid is appended only when
             // isReplace is true.
             val _sql = 
                    when(dbType()){
                        1 ->{
                             "INSERT INTO PersonGroup (groupUid, groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupLct, groupName, groupActive, personGroupFlag) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
                        }
                        
                        // PostgreSQL: groupUid falls back to the sequence when bound as null
                        2 ->
                             "INSERT INTO PersonGroup (groupUid, groupMasterCsn, groupLocalCsn, groupLastChangedBy, groupLct, groupName, groupActive, personGroupFlag) VALUES(COALESCE(?,nextval('PersonGroup_groupUid_seq')), ?, ?, ?, ?, ?, ?, ?)" +
                                    (if(isReplace) " RETURNING groupUid" else "")
                        else ->{
                            throw IllegalArgumentException("Unsupported db type")
                        }
                    }
            return _sql
        }

        override fun bindEntity(_stmt: PreparedStatement, _entity: PersonGroup)  {
                        // A groupUid of 0 means unset and is bound as SQL NULL instead of the
                        // number 0; a set id such as 42 is written as is.
                        if(_entity.groupUid == 0L) {
                            _stmt.setObject(1, null)
                        }else {
                            _stmt.setLong(1, _entity.groupUid)
                        }
            _stmt.setLong(2, _entity.groupMasterCsn)
            _stmt.setLong(3, _entity.groupLocalCsn)
            _stmt.setInt(4, _entity.groupLastChangedBy)
            _stmt.setLong(5, _entity.groupLct)
            _stmt.setString(6, _entity.groupName)
            _stmt.setBoolean(7, _entity.groupActive)
            _stmt.setInt(8, _entity.personGroupFlag)
        }
    }

    override suspend fun insertAsync(entity: PersonGroup): kotlin.Long {
        return _insertAdapterPersonGroup_.insertAndReturnIdAsync(entity)
    }

    override fun insert(entity: PersonGroup): kotlin.Long {
        return _insertAdapterPersonGroup_.insertAndReturnId(entity)
    }
}
