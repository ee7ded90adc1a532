package com.mineza.door

/**
 * Kodein tags under which a program binds its database ([TAG_DB]) and that database's repository
 * ([TAG_REPO]); the server routes pick one with the `dbMode` of [com.mineza.door.ext.unwrappedDbOnCall].
 */
object DoorTag {

    const val TAG_DB = 1

    const val TAG_REPO = 2
}
