package com.mineza.core.db.dao

/** [ClazzWorkContentJoinDao_KtorHelper] on the primary database. */
abstract class ClazzWorkContentJoinDao_KtorHelperMaster : ClazzWorkContentJoinDao_KtorHelper

/** [ClazzWorkContentJoinDao_KtorHelper] on the local database. */
abstract class ClazzWorkContentJoinDao_KtorHelperLocal : ClazzWorkContentJoinDao_KtorHelper
