/*
 * Defers inserting one Person: the repository and entity are captured now, and invoke returns the
 * Long from the dao's insert.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Person

class PersonInsertLambda(repo: PersonDao_Repo, entity: Person) {
    private val repo: PersonDao_Repo;
    private val entity: Person;
    init {
        this.repo = repo
        this.entity = entity
    }
    suspend operator fun invoke() : Long{
        return repo.dao.insert(entity)
    }
}
