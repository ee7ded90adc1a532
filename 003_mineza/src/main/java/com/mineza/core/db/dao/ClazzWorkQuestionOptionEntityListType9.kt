/*
 * Gson can get this subclass's list Type to rebuild ClazzWorkQuestionOption elements.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

class ClazzWorkQuestionOptionEntityListType9: TypeToken<List<ClazzWorkQuestionOption>>()
