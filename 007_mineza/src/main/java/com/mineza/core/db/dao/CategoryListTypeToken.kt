/*
 * Gson type token used to parse a JSON array into List<Category>.
 */
package com.mineza.core.db.dao

import com.google.gson.reflect.TypeToken
import com.mineza.lib.db.entities.Category

class CategoryListTypeToken: TypeToken<List<Category>>()
