/*
 * Turns a JDBC result set into at most one ContentEntryPicture and stores it in an ObjectRef
 * supplied by the calling DAO method, which reads the holder once the query block returns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryPicture

import java.sql.ResultSet

// Reads the first row of a result set, if any, into the given reference
internal class ContentEntryPictureResultReader(val _result: kotlin.jvm.internal.Ref.ObjectRef<ContentEntryPicture>)  : Function1<java.sql.ResultSet, Unit> {

    override fun invoke(_resultSet: ResultSet) {
        // Only the first row is read; when the set is empty, the holder keeps whatever the caller
        // put there.
        if(_resultSet.next()){
            
            // Columns are read by name. SQL NULL yields 0 from getLong and getInt, false from
            // getBoolean and null from getString.
            val tmp_cepUid = _resultSet.getLong("cepUid")
            val tmp_cepContentEntryUid = _resultSet.getLong("cepContentEntryUid")
            val tmp_cepUri = _resultSet.getString("cepUri")
            val tmp_cepMd5 = _resultSet.getString("cepMd5")
            val tmp_cepFileSize = _resultSet.getInt("cepFileSize")
            val tmp_cepTimestamp = _resultSet.getLong("cepTimestamp")
            val tmp_cepMimeType = _resultSet.getString("cepMimeType")
            val tmp_cepActive = _resultSet.getBoolean("cepActive")
            val _entity = ContentEntryPicture()
            
            _entity.cepUid = tmp_cepUid
            
            _entity.cepContentEntryUid = tmp_cepContentEntryUid
            
            _entity.cepUri = tmp_cepUri
            
            _entity.cepMd5 = tmp_cepMd5
            
            _entity.cepFileSize = tmp_cepFileSize
            
            _entity.cepTimestamp = tmp_cepTimestamp
            
            _entity.cepMimeType = tmp_cepMimeType
            
            _entity.cepActive = tmp_cepActive
            // The holder is assigned only after every field has been copied.
            _result.element = _entity
        }
    }

}
