/*
 * Reads the six person picture columns of the current row by name and copies them onto a new
 * PersonPicture, which it returns without further checks.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.PersonPicture
import java.sql.ResultSet

class PersonPictureRowReader(private val _resultSet: ResultSet) : (ResultSet) -> PersonPicture{

    // Columns are read from the result set given at construction, not from the argument
    override fun invoke(_result: ResultSet) : PersonPicture{
        
        // Every value is read into a local before the entity is created. The column names must
        // exactly match the result labels of the query that produced this result set.
        val personPictureUid = _resultSet.getLong("personPictureUid")
        
        val personPictureLct = _resultSet.getLong("personPictureLct")
        
        val personPictureUri = _resultSet.getString("personPictureUri")
        
        val personPictureThumbnailUri = _resultSet.getString("personPictureThumbnailUri")
        
        // For SQL NULL, getInt, getLong and getBoolean return 0 or false, while getString returns
        // null, so a missing fileSize reads as 0.
        val fileSize = _resultSet.getInt("fileSize")
        
        val personPictureActive = _resultSet.getBoolean("personPictureActive")
        

		val _entity = PersonPicture()
		
        _entity.personPictureUid = personPictureUid
        
        _entity.personPictureLct = personPictureLct
        
        _entity.personPictureUri = personPictureUri
        
        _entity.personPictureThumbnailUri = personPictureThumbnailUri
        
        _entity.fileSize = fileSize
        
        _entity.personPictureActive = personPictureActive
        

		return _entity
	}

}
