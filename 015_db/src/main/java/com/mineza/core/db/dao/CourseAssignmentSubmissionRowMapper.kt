/*
 * Builds one CourseAssignmentSubmission from the current row of a result set by reading eight
 * columns by name and copying them onto a new entity. Values are read from the result set given to
 * the constructor, not from the invoke argument. The caller must therefore bind the mapper to the
 * same result set it iterates, as AssignmentSubmissionListMapper does.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentSubmission
import java.sql.ResultSet

internal class CourseAssignmentSubmissionRowMapper( private val resultSet:ResultSet)
    : ( ResultSet ) -> CourseAssignmentSubmission {

    override fun invoke(p1: ResultSet): CourseAssignmentSubmission {

        // getLong and getInt return 0 for SQL NULL and getString returns null, and no wasNull
        // check follows. A NULL numeric column becomes 0, while a NULL casText stays null.
        val casUid = { resultSet.getLong("casUid")  }()
        
        val casAssignmentUid = { resultSet.getLong("casAssignmentUid")  }()
        
        val casSubmitterUid = { resultSet.getLong("casSubmitterUid")  }()
        
        val casSubmitterPersonUid = { resultSet.getLong("casSubmitterPersonUid")  }()
        
        val casText = { resultSet.getString("casText")  }()
        
        val casType = { resultSet.getInt("casType")  }()
        
        val casTimestamp = { resultSet.getLong("casTimestamp")  }()
        
        val casClazzUid = { resultSet.getLong("casClazzUid")  }()
        

        val _entity = CourseAssignmentSubmission().apply {
            
            this.casUid  = casUid
            
            this.casAssignmentUid  = casAssignmentUid
            
            this.casSubmitterUid  = casSubmitterUid
            
            this.casSubmitterPersonUid  = casSubmitterPersonUid
            
            this.casText  = casText
            
            this.casType  = casType
            
            this.casTimestamp  = casTimestamp
            
            this.casClazzUid  = casClazzUid
            
        }


        return _entity


    }
}
