/*
 * Builds one UmCalendar from the current row of the result set it was constructed with. Every
 * column is read by label into a local first, then copied onto a new entity, so the query must
 * return every label named here or getInt, getLong and the other getters throw SQLException.
 */
package com.mineza.core.db.dao

import java.sql.ResultSet

@Suppress("CAST_NEVER_SUCCEEDS", "DEPRECATION")
internal class CalendarRowMapper(private val resultSet: ResultSet) : (ResultSet) -> com.mineza.model.db.entities.UmCalendar {
    // Columns are read from the result set given at construction; the argument is not used
    override operator fun invoke(row: ResultSet): com.mineza.model.db.entities.UmCalendar {
        val _numEntriesCol0 = resultSet.getInt("numEntries")
		val _tmpUid3 = resultSet.getLong("umCalendarUid")
		val _tmpName5 = resultSet.getString("umCalendarName")
		// JDBC getInt, getLong and getBoolean return 0 or false for SQL NULL, so null category,
		// sequence numbers or timestamps arrive as zero. Only getString can yield null.
		val _tmpCat7 = resultSet.getInt("umCalendarCategory")
		val _tmpActive9 = resultSet.getBoolean("umCalendarActive")
		val _tmpMasterCsn11 = resultSet.getLong("umCalendarMasterChangeSeqNum")
		val _tmpLocalCsn11 = resultSet.getLong("umCalendarLocalChangeSeqNum")
		val _tmpLastChangedBy13 = resultSet.getInt("umCalendarLastChangedBy")
		val _tmpLct13 = resultSet.getLong("umCalendarLct")
		
		// All reads finish before the entity is created, so a missing column fails before any
		// entity exists.
		val _entity = com.mineza.model.db.entities.UmCalendar()
        _entity.uid = _tmpUid3 
		_entity.name = _tmpName5
		_entity.category = _tmpCat7 
		_entity.active = _tmpActive9 
		_entity.masterChangeSeqNum = _tmpMasterCsn11
		_entity.localChangeSeqNum = _tmpLocalCsn11
		_entity.lastChangedBy = _tmpLastChangedBy13 
		_entity.lct = _tmpLct13
		return _entity
    }
}
