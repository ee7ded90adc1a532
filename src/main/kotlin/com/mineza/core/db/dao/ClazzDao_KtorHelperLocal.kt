package com.mineza.core.db.dao

/** [ClazzDao_KtorHelper] on a local database. */
abstract class ClazzDao_KtorHelperLocal : ClazzDao_KtorHelper
