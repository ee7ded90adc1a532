package com.mineza.core.db.dao

/** [ClazzMemberDao_KtorHelper] on a local database. */
abstract class ClazzMemberDao_KtorHelperLocal : ClazzMemberDao_KtorHelper
