package com.mineza.core.db.dao

/** [ClazzWorkSubmissionDao_KtorHelper] on the local database. */
abstract class ClazzWorkSubmissionDao_KtorHelperLocal : ClazzWorkSubmissionDao_KtorHelper
