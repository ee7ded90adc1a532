package com.mineza.core.db.dao

/** [ClazzMemberDao_KtorHelper] on the primary database. */
abstract class ClazzMemberDao_KtorHelperMaster : ClazzMemberDao_KtorHelper
