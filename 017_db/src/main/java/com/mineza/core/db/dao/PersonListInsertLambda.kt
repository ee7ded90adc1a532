/*
 * Defers a bulk Person insert: invoke passes the captured list unchanged to the dao's insertList
 * and returns nothing.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.Person

class PersonListInsertLambda(repo: PersonDao_Repo, entities: List<Person>) {
    private val repo: PersonDao_Repo;
    private val entities: List<Person>;
    init {
        this.repo = repo
        this.entities = entities
    }
    suspend operator fun invoke() {
        repo.dao.insertList(entities)
    }
}
