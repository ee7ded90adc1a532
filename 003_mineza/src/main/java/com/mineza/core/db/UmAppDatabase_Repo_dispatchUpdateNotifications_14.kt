/*
 * Binds _findClazzMemberNotifyOnUpdate_5 on a given UmAppDatabaseSyncDao to a Function0 that can
 * be stored and run later.
 */
package com.mineza.core.db

import com.mineza.door.entities.UpdateNotificationSummary
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference

internal class UmAppDatabase_Repo_dispatchUpdateNotifications_14(dao: UmAppDatabaseSyncDao) : FunctionReference(0, dao, UmAppDatabaseSyncDao::class.java, "_findClazzMemberNotifyOnUpdate_5", "_findClazzMemberNotifyOnUpdate_5()Ljava/util/List;", 0), Function0<List<UpdateNotificationSummary>> {
  /**
   * Casts the stored receiver back to the DAO, and each invoke calls the method again with nothing
   * cached.
   */
  override fun invoke(): List<UpdateNotificationSummary> {
    return (this.receiver as UmAppDatabaseSyncDao)._findClazzMemberNotifyOnUpdate_5()
  }
}
