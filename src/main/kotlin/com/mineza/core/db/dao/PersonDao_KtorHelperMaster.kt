package com.mineza.core.db.dao

/** [PersonDao_KtorHelper] on the primary database. */
abstract class PersonDao_KtorHelperMaster : PersonDao_KtorHelper
