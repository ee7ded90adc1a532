/*
 * Subclassing TypeToken keeps List<ClazzWorkQuestionOption>'s element type, which erasure would
 * otherwise drop.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.ClazzWorkQuestionOption

class ClazzWorkQuestionOptionEntityListType6: TypeToken<List<ClazzWorkQuestionOption>>()
