/*
 * Room-annotated abstract DAO extending the helper interface, declaring no queries.
 */
package com.mineza.core.db.dao

import androidx.room.Dao

@Dao
abstract class ClazzWorkQuestionOptionDao_KtorHelperLocal :
    ClazzWorkQuestionOptionDao_KtorHelper
