/*
 * Builds a full ContentEntryImportJob from the current row by reading twenty columns by label,
 * then copying them into a fresh entity.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryImportJob
import java.sql.ResultSet

// Reads the columns from the result set captured at construction, not from the argument
internal class ImportJobRowReader(private val resultSet: ResultSet) : (ResultSet) -> ContentEntryImportJob {
    /**
     * Every call returns a new object. Any query that uses this reader must select all twenty
     * labels, because JDBC throws SQLException when a label is missing.
     */
    public override operator fun invoke(row: ResultSet): ContentEntryImportJob {

        val _cjiUid = resultSet.getLong("cjiUid")
        val _sourceUri = resultSet.getString("sourceUri")
        val _cjiOriginalFilename = resultSet.getString("cjiOriginalFilename")
        // Under standard JDBC, getLong and getInt return 0 for SQL NULL, so a NULL uid and a 0 uid
        // look the same here.
        val _cjiContentEntryUid = resultSet.getLong("cjiContentEntryUid")
        val _cjiParentContentEntryUid = resultSet.getLong("cjiParentContentEntryUid")
        val _cjiContentEntryVersion = resultSet.getLong("cjiContentEntryVersion")
        val _cjiItemProgress = resultSet.getLong("cjiItemProgress")
        val _cjiItemTotal = resultSet.getLong("cjiItemTotal")
        val _cjiStatus = resultSet.getInt("cjiStatus")
        val _cjiRecursiveStatus = resultSet.getInt("cjiRecursiveStatus")
        val _cjiPluginId = resultSet.getInt("cjiPluginId")
        val _cjiParentCjiUid = resultSet.getLong("cjiParentCjiUid")
        val _cjiStartTime = resultSet.getLong("cjiStartTime")
        val _cjiFinishTime = resultSet.getLong("cjiFinishTime")
        // Under JDBC, getBoolean returns false for SQL NULL, and the same holds for
        // cjiErrorDismissed.
        val _cjiContentDeletedOnCancellation = resultSet.getBoolean("cjiContentDeletedOnCancellation")
        val _cjiCompressionLevel = resultSet.getInt("cjiCompressionLevel")
        // getString keeps SQL NULL as a Kotlin null, so cjiError, sourceUri, cjiOriginalFilename
        // and cjiParams can be null.
        val _cjiError = resultSet.getString("cjiError")
        val _cjiErrorDismissed = resultSet.getBoolean("cjiErrorDismissed")
        val _cjiOwnerPersonUid = resultSet.getLong("cjiOwnerPersonUid")
        val _cjiParams = resultSet.getString("cjiParams")
        // All columns are read before the entity is created, so a read failure throws before any
        // object exists.
        val _retVal = ContentEntryImportJob()
        _retVal.cjiUid = _cjiUid
        _retVal.sourceUri = _sourceUri
        _retVal.cjiOriginalFilename = _cjiOriginalFilename
        _retVal.cjiContentEntryUid = _cjiContentEntryUid
        _retVal.cjiParentContentEntryUid = _cjiParentContentEntryUid
        _retVal.cjiContentEntryVersion = _cjiContentEntryVersion
        _retVal.cjiItemProgress = _cjiItemProgress
        _retVal.cjiItemTotal = _cjiItemTotal
        _retVal.cjiStatus = _cjiStatus
        _retVal.cjiRecursiveStatus = _cjiRecursiveStatus
        _retVal.cjiPluginId = _cjiPluginId
        _retVal.cjiParentCjiUid = _cjiParentCjiUid
        _retVal.cjiStartTime = _cjiStartTime
        _retVal.cjiFinishTime = _cjiFinishTime
        _retVal.cjiContentDeletedOnCancellation = _cjiContentDeletedOnCancellation
        _retVal.cjiCompressionLevel = _cjiCompressionLevel
        _retVal.cjiError = _cjiError
        _retVal.cjiErrorDismissed = _cjiErrorDismissed
        _retVal.cjiOwnerPersonUid = _cjiOwnerPersonUid
        _retVal.cjiParams = _cjiParams

        return _retVal
    }

}
