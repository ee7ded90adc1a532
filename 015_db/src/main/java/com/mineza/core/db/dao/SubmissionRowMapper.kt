/*
 * Copies eight named columns of the current row into a new CourseAssignmentSubmission, reading
 * them the same way CourseAssignmentSubmissionRowMapper does. Values come from the result set
 * given to the constructor, and the invoke argument is not read. Callers must therefore construct
 * it on the result set they are iterating.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentSubmission
import java.sql.ResultSet

internal class SubmissionRowMapper( private val resultSet:ResultSet)
    : ( ResultSet ) -> CourseAssignmentSubmission {

    override fun invoke(p1: ResultSet): CourseAssignmentSubmission {

        // No wasNull checks are made, so a NULL numeric column becomes 0 and only casText can end
        // up null.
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
