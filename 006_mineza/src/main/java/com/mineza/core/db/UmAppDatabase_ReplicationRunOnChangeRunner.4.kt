/*
 * Each private suspend extension on UmAppDatabase runs one or more replicateOnChange calls on a
 * DAO, then calls deleteFromChangeLog with a fixed integer, and returns a one-element set naming
 * the table it handled. Because the deletion comes after the replicate calls, an exception from
 * any replicate call stops the handler before the change log is cleared.
 */
package com.mineza.core.db

import com.mineza.door.ext.deleteFromChangeLog
import com.mineza.door.replication.ReplicationRunOnChangeRunner

// Handlers that replicate changes for several entity tables and then clear their
// change-log entries.
public class UmAppDatabase_ReplicationRunOnChangeRunner: ReplicationRunOnChangeRunner {
  private suspend fun UmAppDatabase.handleLanguageVariantChanged(): Set<String> {
    val _dao = languageVariantDao
    _dao.replicateOnChange()
    this.deleteFromChangeLog(10)
    return setOf("LanguageVariant")
  }

  /**
   * Four replicate calls run in sequence here: the plain one, then the class-, person- and
   * school-based variants, before clearing with 43.
   */
  private suspend fun UmAppDatabase.handlePersonGroupChanged(): Set<String> {
    val _dao = personGroupDao
    _dao.replicateOnChange()
    _dao.replicateOnChangeClazzBased()
    _dao.replicateOnChangePersonBased()
    _dao.replicateOnChangeSchoolBased()
    this.deleteFromChangeLog(43)
    return setOf("PersonGroup")
  }

  /**
   * Unlike the PersonGroup handler, no person-based call runs here; only the plain, class-based
   * and school-based calls come before clearing with 44.
   */
  private suspend fun UmAppDatabase.handlePersonGroupMemberChanged(): Set<String> {
    val _dao = personGroupMemberDao
    _dao.replicateOnChange()
    _dao.replicateOnChangeClazzBased()
    _dao.replicateOnChangeSchoolBased()
    this.deleteFromChangeLog(44)
    return setOf("PersonGroupMember")
  }

  private suspend fun UmAppDatabase.handlePersonPictureChanged(): Set<String> {
    val _dao = personPictureDao
    _dao.replicateOnChange()
    this.deleteFromChangeLog(50)
    return setOf("PersonPicture")
  }

  private suspend fun UmAppDatabase.handleContainerChanged(): Set<String> {
    val _dao = containerDao
    _dao.replicateOnChange()
    this.deleteFromChangeLog(51)
    return setOf("Container")
  }

  private suspend fun UmAppDatabase.handleVerbEntityChanged(): Set<String> {
    val _dao = verbDao
    _dao.replicateOnChange()
    this.deleteFromChangeLog(62)
    return setOf("VerbEntity")
  }

  /**
   * Like the other single-call handlers, this runs one replicate call, then clears with 64.
   */
  private suspend fun UmAppDatabase.handleXObjectEntityChanged(): Set<String> {
    val _dao = xObjectDao
    _dao.replicateOnChange()
    this.deleteFromChangeLog(64)
    return setOf("XObjectEntity")
  }
}
