package com.mineza.core.db.dao

/** [ContentEntryDao_KtorHelper] on the primary database. */
abstract class ContentEntryDao_KtorHelperMaster : ContentEntryDao_KtorHelper

/** [ContentEntryDao_KtorHelper] on the local database. */
abstract class ContentEntryDao_KtorHelperLocal : ContentEntryDao_KtorHelper
