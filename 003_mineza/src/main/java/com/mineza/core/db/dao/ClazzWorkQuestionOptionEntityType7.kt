package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

/**
 * Gson needs a concrete subclass; a bare TypeToken<ClazzWorkQuestionOption> cannot capture its
 * argument.
 */
class ClazzWorkQuestionOptionEntityType7: TypeToken<ClazzWorkQuestionOption>()
