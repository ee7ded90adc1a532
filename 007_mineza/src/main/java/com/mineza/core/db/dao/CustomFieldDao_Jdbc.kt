/*
 * Implements CustomFieldDao over plain JDBC for the CustomField table, using the DoorDatabase
 * passed in for connections and change notification. Reads run a single parameterised SELECT by
 * uid and copy all sixteen columns into a new CustomField, either once (findByUidAsync) or inside
 * a DoorLiveData block (findByUidLive). Inserts go through one shared EntityInsertionAdapter,
 * whose SQL depends on the database type. Updates write every column except the uid, which selects
 * the row. Every write method calls handleTableChanged with "CustomField", the same table name the
 * live query is registered against, once its statements have run without error.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataJdbcImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.CustomField
import java.sql.PreparedStatement

@Suppress("LocalVariableName", "RemoveRedundantQualifierName")
class CustomFieldDao_JdbcKt(
    val _db: DoorDatabase
) : CustomFieldDao() {

    /**
     * Shared by insert, insertAsync and insertList, so the column list in makeSql and the
     * parameter indexes in bindPreparedStmtToEntity must stay in step: both use sixteen positions
     * in the same order.
     */
    val _insertAdapterCustomField_: EntityInsertionAdapter<CustomField> = object :
            EntityInsertionAdapter<CustomField>(_db.jdbcDbType) {
        // On Postgres (db type 2) a missing uid is taken from the sequence
        override fun makeSql(returnsId: Boolean): String {
            // The uid placeholder differs by database type, so the number of "?" markers is always
            // sixteen. RETURNING is added only when the caller asks for the id and the type is 2;
            // otherwise the trailing interpolation adds nothing.
            return "INSERT INTO CustomField (customFieldUid,\n" +
                    "        customFieldName, customFieldNameAlt, customFieldLabelMessageID, customFieldIcon,\n" +
                    "        customFieldIconId, actionOnClick, customFieldType, customFieldEntityType, customFieldActive,\n" +
                    "        customFieldDefaultValue, customFieldMCSN, customFieldLCSN, customFieldLCB, customFieldLct,\n" +
                    "        customFieldInputType)\n" +
                    "    VALUES (${if(_db.jdbcDbType == 2) 
                    "COALESCE(?,nextval('CustomField_customFieldUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?, ?,\n" +
                    "        ?, ?, ?, ?, ?, ?, ?, ?)\n" +
                    "\n" +
                    "     ${if(_db.jdbcDbType == 2 && returnsId) 
                    " RETURNING customFieldUid " else ""} "
        }

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: CustomField) {
            // A uid of 0 is treated as "not yet assigned" and bound as SQL NULL. When jdbcDbType
            // is 2 the COALESCE in makeSql then falls through to the sequence. For example, uid 0
            // stores the next sequence value, while uid 42 binds 42 and COALESCE yields 42. On
            // other types the NULL is passed to the column as it is.
            if (entity.customFieldUid == 0L) {
                stmt.setObject(1, null)
            } else {
                stmt.setLong(1, entity.customFieldUid)
            }
            // Indexes 2 to 16 follow the column order of the INSERT list in makeSql; reordering
            // either side silently stores values in the wrong columns, or fails where the types
            // clash.
            stmt.setString(2, entity.customFieldName)
            stmt.setString(3, entity.customFieldNameAlt)
            stmt.setInt(4, entity.customFieldLabelMessageID)
            stmt.setString(5, entity.customFieldIcon)
            stmt.setInt(6, entity.customFieldIconId)
            stmt.setString(7, entity.actionOnClick)
            stmt.setInt(8, entity.customFieldType)
            stmt.setInt(9, entity.customFieldEntityType)
            stmt.setBoolean(10, entity.customFieldActive)
            stmt.setString(11, entity.customFieldDefaultValue)
            stmt.setLong(12, entity.customFieldMCSN)
            stmt.setLong(13, entity.customFieldLCSN)
            stmt.setInt(14, entity.customFieldLCB)
            stmt.setLong(15, entity.customFieldLct)
            stmt.setInt(16, entity.customFieldInputType)
        }
    }

    /**
     * Wraps the query in DoorLiveDataJdbcImpl, registered against the "CustomField" table. The
     * block runs the same SELECT as findByUidAsync and yields null when no row has the given uid.
     */
    override fun findByUidLive(uid: Long): DoorLiveData<CustomField?> {
        return DoorLiveDataJdbcImpl<CustomField?>(_db, listOf("CustomField")) {
            var _result: CustomField? = null
            var _conToClose: java.sql.Connection? = null
            var _stmtToClose: java.sql.PreparedStatement? = null
            var _resultSetToClose: java.sql.ResultSet? = null
            try {
                // The three nullable holders are set right after each resource is obtained, so the
                // finally block closes only what was actually opened if a later step throws.
                val _con = _db.openConnection()!!
            _conToClose = _con
            val _stmt = _con.prepareStatement("SELECT * FROM CustomField WHERE customFieldUid = ?")
            _stmtToClose = _stmt
                _stmt.setLong(1, uid)
                val _resultSet = _stmt.executeQuery()!!
            _resultSetToClose = _resultSet
                // Only the first row is read; if the query returns nothing, _result stays null.
                if (_resultSet.next()) {
                    val tmpCustomFieldUid = _resultSet.getLong("customFieldUid")
                    val tmpCustomFieldName = _resultSet.getString("customFieldName")
                    val tmpCustomFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                    val tmpCustomFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
                    val tmpCustomFieldIcon = _resultSet.getString("customFieldIcon")
                    val tmpCustomFieldIconId = _resultSet.getInt("customFieldIconId")
                    val tmpActionOnClick = _resultSet.getString("actionOnClick")
                    val tmpCustomFieldType = _resultSet.getInt("customFieldType")
                    val tmpCustomFieldEntityType = _resultSet.getInt("customFieldEntityType")
                    val tmpCustomFieldActive = _resultSet.getBoolean("customFieldActive")
                    val tmpCustomFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                    val tmpCustomFieldMCSN = _resultSet.getLong("customFieldMCSN")
                    val tmpCustomFieldLCSN = _resultSet.getLong("customFieldLCSN")
                    val tmpCustomFieldLCB = _resultSet.getInt("customFieldLCB")
                    val tmpCustomFieldLct = _resultSet.getLong("customFieldLct")
                    val tmpCustomFieldInputType = _resultSet.getInt("customFieldInputType")
                    // Values are read by column name into locals first, then copied onto a fresh
                    // CustomField built with its no-argument constructor, so every property set
                    // here overwrites whatever default the constructor gave it.
                    val _entity = CustomField()
                    _entity.customFieldUid = tmpCustomFieldUid
                    _entity.customFieldName = tmpCustomFieldName
                    _entity.customFieldNameAlt = tmpCustomFieldNameAlt
                    _entity.customFieldLabelMessageID = tmpCustomFieldLabelMessageID
                    _entity.customFieldIcon = tmpCustomFieldIcon
                    _entity.customFieldIconId = tmpCustomFieldIconId
                    _entity.actionOnClick = tmpActionOnClick
                    _entity.customFieldType = tmpCustomFieldType
                    _entity.customFieldEntityType = tmpCustomFieldEntityType
                    _entity.customFieldActive = tmpCustomFieldActive
                    _entity.customFieldDefaultValue = tmpCustomFieldDefaultValue
                    _entity.customFieldMCSN = tmpCustomFieldMCSN
                    _entity.customFieldLCSN = tmpCustomFieldLCSN
                    _entity.customFieldLCB = tmpCustomFieldLCB
                    _entity.customFieldLct = tmpCustomFieldLct
                    _entity.customFieldInputType = tmpCustomFieldInputType
                    _result = _entity
                }
            }catch(_e: java.sql.SQLException) {
                // SQL errors are printed and rethrown wrapped in RuntimeException, so callers see
                // an unchecked exception; the finally block still closes the resources before it
                // propagates.
                _e.printStackTrace()
                throw RuntimeException(_e)
            }finally {
                // Closing runs in reverse order of opening: result set, then statement, then
                // connection.
                if(_resultSetToClose != null) _resultSetToClose.close()
                if(_stmtToClose != null) _stmtToClose.close()
                if(_conToClose != null) _conToClose.close()
            }

            // The block's last expression is its value, either the mapped entity or null.
            _result    
            }
    }

    /**
     * Same lookup and mapping as the live variant, but runs once and returns the entity directly;
     * it yields null when no row matches.
     */
    override suspend fun findByUidAsync(uid: Long): CustomField? {
        var _result: CustomField? = null
        var _conToClose: java.sql.Connection? = null
        var _stmtToClose: java.sql.PreparedStatement? = null
        var _resultSetToClose: java.sql.ResultSet? = null
        try {
            val _con = _db.openConnection()!!
        _conToClose = _con
        val _stmt = _con.prepareStatement("SELECT * FROM CustomField WHERE customFieldUid = ?")
        _stmtToClose = _stmt
            _stmt.setLong(1, uid)
            val _resultSet = _stmt.executeQuery()!!
        _resultSetToClose = _resultSet
            if (_resultSet.next()) {
                val tmpCustomFieldUid = _resultSet.getLong("customFieldUid")
                val tmpCustomFieldName = _resultSet.getString("customFieldName")
                val tmpCustomFieldNameAlt = _resultSet.getString("customFieldNameAlt")
                val tmpCustomFieldLabelMessageID = _resultSet.getInt("customFieldLabelMessageID")
                val tmpCustomFieldIcon = _resultSet.getString("customFieldIcon")
                val tmpCustomFieldIconId = _resultSet.getInt("customFieldIconId")
                val tmpActionOnClick = _resultSet.getString("actionOnClick")
                val tmpCustomFieldType = _resultSet.getInt("customFieldType")
                val tmpCustomFieldEntityType = _resultSet.getInt("customFieldEntityType")
                val tmpCustomFieldActive = _resultSet.getBoolean("customFieldActive")
                val tmpCustomFieldDefaultValue = _resultSet.getString("customFieldDefaultValue")
                val tmpCustomFieldMCSN = _resultSet.getLong("customFieldMCSN")
                val tmpCustomFieldLCSN = _resultSet.getLong("customFieldLCSN")
                val tmpCustomFieldLCB = _resultSet.getInt("customFieldLCB")
                val tmpCustomFieldLct = _resultSet.getLong("customFieldLct")
                val tmpCustomFieldInputType = _resultSet.getInt("customFieldInputType")
                val _entity = CustomField()
                _entity.customFieldUid = tmpCustomFieldUid
                _entity.customFieldName = tmpCustomFieldName
                _entity.customFieldNameAlt = tmpCustomFieldNameAlt
                _entity.customFieldLabelMessageID = tmpCustomFieldLabelMessageID
                _entity.customFieldIcon = tmpCustomFieldIcon
                _entity.customFieldIconId = tmpCustomFieldIconId
                _entity.actionOnClick = tmpActionOnClick
                _entity.customFieldType = tmpCustomFieldType
                _entity.customFieldEntityType = tmpCustomFieldEntityType
                _entity.customFieldActive = tmpCustomFieldActive
                _entity.customFieldDefaultValue = tmpCustomFieldDefaultValue
                _entity.customFieldMCSN = tmpCustomFieldMCSN
                _entity.customFieldLCSN = tmpCustomFieldLCSN
                _entity.customFieldLCB = tmpCustomFieldLCB
                _entity.customFieldLct = tmpCustomFieldLct
                _entity.customFieldInputType = tmpCustomFieldInputType
                _result = _entity
            }
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null) _resultSetToClose.close()
            if(_stmtToClose != null) _stmtToClose.close()
            if(_conToClose != null) _conToClose.close()
        }

        // Reached only when no SQLException was thrown, with the entity or null.
        return _result    
    }

    /**
     * Returns the number of rows changed, as reported by executeUpdate: 1 when a row with the
     * entity's uid exists and 0 when none does. No insert happens in the 0 case.
     */
    override suspend fun updateAsync(entity: CustomField):Int {
        var _result:Int = 0
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()!!
            // The uid is the last parameter (16) because it sits in the WHERE clause. This differs
            // from the INSERT binding, where the uid is parameter 1, so the two bindings cannot be
            // shared.
            _stmt = _con.prepareStatement("UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldLct = ?, customFieldInputType = ? WHERE customFieldUid = ?")
            _stmt.setString(1, entity.customFieldName)
    _stmt.setString(2, entity.customFieldNameAlt)
    _stmt.setInt(3, entity.customFieldLabelMessageID)
    _stmt.setString(4, entity.customFieldIcon)
    _stmt.setInt(5, entity.customFieldIconId)
    _stmt.setString(6, entity.actionOnClick)
    _stmt.setInt(7, entity.customFieldType)
    _stmt.setInt(8, entity.customFieldEntityType)
    _stmt.setBoolean(9, entity.customFieldActive)
    _stmt.setString(10, entity.customFieldDefaultValue)
    _stmt.setLong(11, entity.customFieldMCSN)
    _stmt.setLong(12, entity.customFieldLCSN)
    _stmt.setInt(13, entity.customFieldLCB)
    _stmt.setLong(14, entity.customFieldLct)
    _stmt.setInt(15, entity.customFieldInputType)
    _stmt.setLong(16, entity.customFieldUid)
            // The count is added to a result that starts at 0, so a failed update never returns a
            // stale value; an exception is thrown instead.
            _result += _stmt.executeUpdate()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }

        // Notification runs only after a successful update, because an exception leaves the method
        // before this line; it runs even when 0 rows changed.
        _db.handleTableChanged(listOf("CustomField"))
    return _result
    }

    /**
     * Opens a connection and hands it to the shared adapter, which returns the row's id. The
     * return value comes straight from insertAndReturnId, so how an id is produced when uid is 0
     * depends on the SQL chosen in makeSql for this database type.
     */
    override fun insert(entity: CustomField): Long {
        val _adapter = _insertAdapterCustomField_
        val _con = _db.openConnection()!!
        val _retVal = _adapter.insertAndReturnId(entity, _con)
        // The change notice comes after the insert returns, so an exception from the adapter skips
        // it.
        _db.handleTableChanged(listOf("CustomField"))
        return _retVal
        
    }

    /**
     * Identical in steps to insert, apart from being declared suspend; the JDBC calls themselves
     * are the same calls as in insert.
     */
    override suspend fun insertAsync(entity: CustomField): Long {
        val _adapter = _insertAdapterCustomField_
        val _con = _db.openConnection()!!
        val _retVal = _adapter.insertAndReturnId(entity, _con)
        _db.handleTableChanged(listOf("CustomField"))
        return _retVal
        
    }

    /**
     * Hands the whole list and one connection to the adapter and returns nothing, so no ids come
     * back to the caller. The table-changed notice is sent once for the list, not once per entity.
     */
    override fun insertList(entityList: List<CustomField>) {
        val _adapter = _insertAdapterCustomField_
        val _con = _db.openConnection()!!
        _adapter.insertList(entityList, _con)
        _db.handleTableChanged(listOf("CustomField"))
        
    }

    /**
     * Runs every update in one transaction on a single prepared statement, rebinding all sixteen
     * parameters for each entity before each executeUpdate.
     */
    override fun updateList(entityList: List<CustomField>) {
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()!!
            _stmt = _con.prepareStatement("UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldLct = ?, customFieldInputType = ? WHERE customFieldUid = ?")
            // Auto-commit is turned off after prepareStatement and before the loop, so none of the
            // updates is committed until commit below. An exception in the loop leaves this method
            // before commit is reached.
            _con.autoCommit = false
            // An empty list runs no updates but still commits and still sends the table-changed
            // notice. Rows whose uid matches nothing are left unchanged, with no error, because
            // the per-row counts are not checked.
            for(_entity in entityList) {
                _stmt.setString(1, _entity.customFieldName)
    _stmt.setString(2, _entity.customFieldNameAlt)
    _stmt.setInt(3, _entity.customFieldLabelMessageID)
    _stmt.setString(4, _entity.customFieldIcon)
    _stmt.setInt(5, _entity.customFieldIconId)
    _stmt.setString(6, _entity.actionOnClick)
    _stmt.setInt(7, _entity.customFieldType)
    _stmt.setInt(8, _entity.customFieldEntityType)
    _stmt.setBoolean(9, _entity.customFieldActive)
    _stmt.setString(10, _entity.customFieldDefaultValue)
    _stmt.setLong(11, _entity.customFieldMCSN)
    _stmt.setLong(12, _entity.customFieldLCSN)
    _stmt.setInt(13, _entity.customFieldLCB)
    _stmt.setLong(14, _entity.customFieldLct)
    _stmt.setInt(15, _entity.customFieldInputType)
    _stmt.setLong(16, _entity.customFieldUid)
                // The row count from each update is discarded, unlike in updateAsync.
                _stmt.executeUpdate()
            }
            // Reached only if every update in the loop succeeded.
            _con.commit()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }

        // A single notice covers the whole batch, sent after the connection is closed.
        _db.handleTableChanged(listOf("CustomField"))
    }

    /**
     * Same statement and parameter order as updateAsync, but the row count is discarded, so a uid
     * that matches no row goes unnoticed.
     */
    override fun update(entity: CustomField) {
        var _con: java.sql.Connection? = null
        var _stmt: java.sql.PreparedStatement? = null
        try {
            _con = _db.openConnection()!!
            _stmt = _con.prepareStatement("UPDATE CustomField SET customFieldName = ?, customFieldNameAlt = ?, customFieldLabelMessageID = ?, customFieldIcon = ?, customFieldIconId = ?, actionOnClick = ?, customFieldType = ?, customFieldEntityType = ?, customFieldActive = ?, customFieldDefaultValue = ?, customFieldMCSN = ?, customFieldLCSN = ?, customFieldLCB = ?, customFieldLct = ?, customFieldInputType = ? WHERE customFieldUid = ?")
            _stmt.setString(1, entity.customFieldName)
    _stmt.setString(2, entity.customFieldNameAlt)
    _stmt.setInt(3, entity.customFieldLabelMessageID)
    _stmt.setString(4, entity.customFieldIcon)
    _stmt.setInt(5, entity.customFieldIconId)
    _stmt.setString(6, entity.actionOnClick)
    _stmt.setInt(7, entity.customFieldType)
    _stmt.setInt(8, entity.customFieldEntityType)
    _stmt.setBoolean(9, entity.customFieldActive)
    _stmt.setString(10, entity.customFieldDefaultValue)
    _stmt.setLong(11, entity.customFieldMCSN)
    _stmt.setLong(12, entity.customFieldLCSN)
    _stmt.setInt(13, entity.customFieldLCB)
    _stmt.setLong(14, entity.customFieldLct)
    _stmt.setInt(15, entity.customFieldInputType)
    _stmt.setLong(16, entity.customFieldUid)
            _stmt.executeUpdate()
        }catch(_e: java.sql.SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        }finally {
            if(_stmt != null) _stmt.close()
            if(_con != null) _con.close()
        }

        // As in the other write methods, this runs only when the update raised no SQLException.
        _db.handleTableChanged(listOf("CustomField"))

    
    }

}
