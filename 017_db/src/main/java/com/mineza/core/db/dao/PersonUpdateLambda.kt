/*
 * Defers updating a whole Person entity; invoke forwards the captured entity to the dao's update
 * and returns its Int result.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Person

class PersonUpdateLambda(repo: PersonDao_Repo, entity: Person) {
    private val repo: PersonDao_Repo;
    private val entity: Person;
    init {
        this.repo = repo
        this.entity = entity
    }
    suspend operator fun invoke() : Int{
        return repo.dao.update(entity)
    }
}
