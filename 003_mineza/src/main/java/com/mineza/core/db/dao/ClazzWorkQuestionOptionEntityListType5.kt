/*
 * Subclassing Gson's TypeToken keeps the full List<ClazzWorkQuestionOption> type available at
 * runtime.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

class ClazzWorkQuestionOptionEntityListType5: TypeToken<List<ClazzWorkQuestionOption>>()
