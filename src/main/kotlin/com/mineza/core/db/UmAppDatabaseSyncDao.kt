package com.mineza.core.db

import com.mineza.core.db.dao.ClazzWorkContentJoinDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkQuestionResponseDao_SyncHelper
import com.mineza.core.db.dao.ClazzWorkSubmissionDao_SyncHelper
import com.mineza.core.db.dao.ContentEntryProgressDao_SyncHelper
import com.mineza.core.db.dao.PersonPictureDao_SyncHelper
import com.mineza.core.db.dao.XLangMapEntryDao_SyncHelper

/**
 * The database's sync DAO ([UmAppDatabase._syncDao]): it writes received rows and their tracker
 * rows for the DAOs whose sync helpers it implements. Here: the sync helpers of the DAO routes that
 * the server mounts ([UmAppDatabase_KtorRoute]).
 */
abstract class UmAppDatabaseSyncDao : ContentEntryProgressDao_SyncHelper, ClazzWorkSubmissionDao_SyncHelper,
    ClazzWorkQuestionResponseDao_SyncHelper, ClazzWorkContentJoinDao_SyncHelper, PersonPictureDao_SyncHelper,
    XLangMapEntryDao_SyncHelper
