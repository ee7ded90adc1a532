/*
 * Its TypeBase<Person> superclass lets reflection recover Person's Java Type at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Person

import io.ktor.client.call.TypeBase

class PersonTypeToken: TypeBase<Person>() {
}
