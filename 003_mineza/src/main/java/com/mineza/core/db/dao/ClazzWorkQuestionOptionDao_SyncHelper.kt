/*
 * Declares the sync-helper interface for this DAO, which has no members.
 */
package com.mineza.core.db.dao

interface ClazzWorkQuestionOptionDao_SyncHelper {

}
