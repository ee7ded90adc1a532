/*
 * Subclassing TypeBase keeps the List<Person> type argument available at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person
import io.ktor.client.call.TypeBase

class PersonListType
    : TypeBase<List<Person>>() {}
