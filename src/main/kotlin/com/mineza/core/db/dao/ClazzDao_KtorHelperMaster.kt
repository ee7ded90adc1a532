package com.mineza.core.db.dao

/** [ClazzDao_KtorHelper] on the primary database. */
abstract class ClazzDao_KtorHelperMaster : ClazzDao_KtorHelper
