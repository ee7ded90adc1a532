package com.mineza.core.db.dao

/** [ClazzWorkDao_KtorHelper] on the local database: its change filter reads the local change sequence numbers. */
abstract class ClazzWorkDao_KtorHelperLocal : ClazzWorkDao_KtorHelper
