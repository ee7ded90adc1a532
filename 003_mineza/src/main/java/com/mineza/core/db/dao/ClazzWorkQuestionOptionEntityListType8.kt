/*
 * Captures List<ClazzWorkQuestionOption> as a reified Type through a TypeToken subclass.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

class ClazzWorkQuestionOptionEntityListType8: TypeToken<List<ClazzWorkQuestionOption>>()
