/*
 * Routes a changed entity name to a handler that runs that entity's DAO replication step on
 * UmAppDatabase and then deletes its change-log entries. runReplicationOnChange is the only entry
 * point, and the private extension handlers are reached only through its when branches. Each
 * handler returns a one-element set with the entity name, and an unknown name yields an empty set.
 * In every handler the DAO call comes before the change-log deletion.
 */
package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.replication.ReplicationRunOnChangeRunner

/**
 * Runs replication on change for each entity: each handler calls the matching DAO on the
 * database, then deletes the related change-log entries and returns the name of the
 * changed table.
 */
class UmAppDatabase_ReplicationRunOnChangeRunner : ReplicationRunOnChangeRunner {
  /**
   * Names must match exactly, case included. Each recognised name casts db to UmAppDatabase, so a
   * db of another DoorDatabase type throws ClassCastException there, while an unrecognised name
   * returns before any cast.
   */
  override suspend fun runReplicationOnChange(db: DoorDatabase, entityName: String): Set<String> =
      when(entityName) {
    "PersonAuth2" -> {
      val _result = (db as UmAppDatabase).handlePersonAuth2Changed()
      _result
    }
    "UserSession" -> {
      val _result = (db as UmAppDatabase).handleUserSessionChanged()
      _result
    }
    "CourseBlock" -> {
      val _result = (db as UmAppDatabase).handleCourseBlockChanged()
      _result
    }
    "CourseTerminology" -> {
      val _result = (db as UmAppDatabase).handleCourseTerminologyChanged()
      _result
    }
    "CourseGroupSet" -> {
      val _result = (db as UmAppDatabase).handleCourseGroupSetChanged()
      _result
    }
    "CourseGroupMember" -> {
      val _result = (db as UmAppDatabase).handleCourseGroupMemberChanged()
      _result
    }
    "CoursePicture" -> {
      val _result = (db as UmAppDatabase).handleCoursePictureChanged()
      _result
    }
    "ContentEntryPicture" -> {
      val _result = (db as UmAppDatabase).handleContentEntryPictureChanged()
      _result
    }
    "Chat" -> {
      val _result = (db as UmAppDatabase).handleChatChanged()
      _result
    }
    else -> {
      // An unknown name is not an error: no DAO runs, nothing is deleted from the change log, and
      // the empty set reports that no table was handled.
      setOf()
    }
  }

  private suspend fun UmAppDatabase.handlePersonAuth2Changed(): Set<String> {
    // If replicateOnChange throws, deleteFromChangeLog is never reached, so the change-log entries
    // stay in place.
    personAuth2Dao.replicateOnChange()
    deleteFromChangeLog(678)
    return setOf("PersonAuth2")
  }

  private suspend fun UmAppDatabase.handleUserSessionChanged(): Set<String> {
    // Unlike the other handlers, this one calls updateReplicationTrackers rather than
    // replicateOnChange on its DAO.
    userSessionDao.updateReplicationTrackers()
    deleteFromChangeLog(679)
    return setOf("UserSession")
  }

  private suspend fun UmAppDatabase.handleCourseBlockChanged(): Set<String> {
    courseBlockDao.replicateOnChange()
    deleteFromChangeLog(124)
    return setOf("CourseBlock")
  }

  private suspend fun UmAppDatabase.handleCourseTerminologyChanged(): Set<String> {
    courseTerminologyDao.replicateOnChange()
    deleteFromChangeLog(450)
    return setOf("CourseTerminology")
  }

  private suspend fun UmAppDatabase.handleCourseGroupSetChanged(): Set<String> {
    courseGroupSetDao.replicateOnChange()
    deleteFromChangeLog(242)
    return setOf("CourseGroupSet")
  }

  private suspend fun UmAppDatabase.handleCourseGroupMemberChanged(): Set<String> {
    courseGroupMemberDao.replicateOnChange()
    deleteFromChangeLog(243)
    return setOf("CourseGroupMember")
  }

  private suspend fun UmAppDatabase.handleCoursePictureChanged(): Set<String> {
    coursePictureDao.replicateOnChange()
    deleteFromChangeLog(125)
    return setOf("CoursePicture")
  }

  private suspend fun UmAppDatabase.handleContentEntryPictureChanged(): Set<String> {
    contentEntryPictureDao.replicateOnChange()
    deleteFromChangeLog(138)
    return setOf("ContentEntryPicture")
  }

  private suspend fun UmAppDatabase.handleChatChanged(): Set<String> {
    chatDao.replicateOnChange()
    deleteFromChangeLog(127)
    // The returned name is the same string as this handler's when key, so renaming an entity means
    // changing both places.
    return setOf("Chat")
  }
}
